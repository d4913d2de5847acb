/*
 * Shows the prebuilt root views of a BasePager list as ViewPager pages. A root view is added to
 * the container when its page is needed and removed when the page is dropped. The views are never
 * rebuilt, so a page keeps its state across removals.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.base.BasePager;

import java.util.ArrayList;

/**
 * 主界面 ViewPager 的适配器: 每页显示一个 BasePager 的根视图.
 */
public class MainPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BasePager> pagers;

    public MainPagerAdapter(Context context, ArrayList<BasePager> pagers) {
        this.context = context;
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the pager's own root view, which must have no parent when it is added.
        View view = pagers.get(position).mRootView;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
