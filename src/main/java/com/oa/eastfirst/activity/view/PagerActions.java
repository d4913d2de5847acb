package com.oa.eastfirst.activity.view;

/**
 * Page hooks for selection, scrolling, lifecycle, keyboard and visibility changes.
 */
public interface PagerActions {
	public void onPageSelected(int position);
	public void onPageScrolled(int position);
	public void onStart();
	public void onStop();
	public void onKeyboardShown();
	public void onViewVisible();
	public void onViewHidden();
}
