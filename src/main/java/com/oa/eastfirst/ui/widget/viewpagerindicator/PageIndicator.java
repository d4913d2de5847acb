/*
 * Contract for an indicator bound to a ViewPager: it takes the pager's page events, can select
 * pages and rebuilds when pages change.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * 与ViewPager联动的指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
