/*
 * Draws one dot per ViewPager page and keeps the dot for the current page highlighted.
 * setViewPager reads the pager's current item, builds the dots from the adapter's count at that
 * moment and registers an internal page listener that moves the highlight and forwards every
 * callback to an optional outside listener. Dots are built again only by a later setViewPager
 * call, so a changed page count needs that call.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.yunnan.toutiao.R;

/**
 * 圆点页码指示器：每页一个点，当前页的点高亮
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager mViewpager;
    private ViewPager.OnPageChangeListener mViewPagerOnPageChangeListener;
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    private int mIndicatorMargin;
    private int mIndicatorBackgroundResId;
    private int mIndicatorUnselectedBackgroundResId;
    /**
     * Index of the highlighted dot; onPageSelected clears this dot before lighting the new one.
     */
    private int mCurrentPosition = 0;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        // Size and margin default to 5dp in pixels: at density 2, 5*2+0.5 = 10.5 truncates to
        // 10px; at 1.5 it gives 8px. Attributes set in XML replace these and the two drawables.
        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, (int) (5 * density + 0.5f));
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, (int) (5 * density + 0.5f));
        mIndicatorMargin = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, (int) (5 * density + 0.5f));
        mIndicatorBackgroundResId = a.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.circle_indicator_selected);
        mIndicatorUnselectedBackgroundResId = a.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, R.drawable.circle_indicator_unselected);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewpager != null) {
            // Removes the listener from the old pager so it stops moving these dots.
            mViewpager.removeOnPageChangeListener(mInternalPageChangeListener);
        }
        mViewpager = viewPager;
        // Read before createIndicators so the right dot starts highlighted.
        mCurrentPosition = mViewpager.getCurrentItem();
        createIndicators();
        mViewpager.addOnPageChangeListener(mInternalPageChangeListener);
    }

    public void setViewPagerOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerOnPageChangeListener = listener;
    }

    private void createIndicators() {
        removeAllViews();
        // A pager with no adapter gets no dots.
        int count = mViewpager.getAdapter() == null ? 0 : mViewpager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(i == mCurrentPosition ? mIndicatorBackgroundResId : mIndicatorUnselectedBackgroundResId);
            LayoutParams lp = new LayoutParams(mIndicatorWidth, mIndicatorHeight);
            // Margins on both sides make the gap between dots twice the margin: 10px margins and
            // 10px dots take 30px per dot.
            lp.leftMargin = mIndicatorMargin;
            lp.rightMargin = mIndicatorMargin;
            addView(dot, lp);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before
     * setViewPager can be called.
     */
    private final ViewPager.OnPageChangeListener mInternalPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mViewPagerOnPageChangeListener != null) {
                mViewPagerOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            View old = getChildAt(mCurrentPosition);
            // The null checks cover positions with no dot, such as pages added after the dots were
            // built.
            if (old != null) {
                old.setBackgroundResource(mIndicatorUnselectedBackgroundResId);
            }
            View current = getChildAt(position);
            if (current != null) {
                current.setBackgroundResource(mIndicatorBackgroundResId);
            }
            mCurrentPosition = position;
            if (mViewPagerOnPageChangeListener != null) {
                mViewPagerOnPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerOnPageChangeListener != null) {
                mViewPagerOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
}
