package com.oa.eastfirst.activity.view;

/**
 * Page hooks for selection, scrolling, favourite state, keyboard and visibility changes.
 */
public interface PagerActions {
	public void onPageSelected(int position);
	public void onPageScrolled(int position);
	public void onSaved();
	public void onUnsaved();
	public void onKeyboardShown();
	public void onViewVisible();
	public void onViewHidden();
}
