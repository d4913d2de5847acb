/*
 * Shows the ViewPager's pages as a horizontally scrolling row of tabs, one per adapter page, with
 * a badge dot driven by a parallel list of TitleInfo channels. setViewPager makes the indicator
 * the pager's page-change listener and calls notifyDataSetChanged, which rebuilds every tab. Page
 * changes and taps then flow through setCurrentItem into setTextSize, which restyles all tabs for
 * day or night mode and posts a scroll that centres the selected one. setUserChannelList must be
 * called before binding, because building each tab reads its channel's badge flag by index. Page
 * events are forwarded to an optional outer listener.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MyRelativelayout;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.util.ArrayList;
import java.util.List;

public class TabPageIndicatorForVideo extends HorizontalScrollView implements PageIndicator {

    /**
     * Bound pager, null until setViewPager; setCurrentItem, notifyDataSetChanged and tab clicks
     * all dereference it.
     */
    ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    /**
     * Sole child of the scroll view, holding the tab views in page order; it is laid out
     * wrap-content wide so a long row can scroll.
     */
    final IcsLinearLayout mTabLayout;

    /**
     * Pending centring scroll posted by animateToTab; it stays non-null until it runs, so attach
     * and detach can re-post or cancel it.
     */
    Runnable mTabSelector;

    /**
     * Width cap computed in onMeasure and read by TabView.onMeasure; -1 means no cap.
     */
    private int mMaxTabWidth;

    /**
     * Given in dp here and replaced by pixel values in init, so after construction these three
     * hold pixels.
     */
    private int mTabPadding = 11;
    private int mTabTextSize = 17;
    private int mTabSelectedTextSize = 19;

    /**
     * Day and night colour pairs; setTextSize picks one set according to
     * BaseApplication.isNightMode.
     */
    private int mTabBackgroundResId = R.color.white;
    private int mTabBackgroundResIdNight = R.color.color_151515;
    private int mTabTextColorResId = R.color.color_0;
    private int mTabTextColorResIdNight = R.color.tab_text_color_night;
    private int mTabTextUnselectedColorResId = R.color.color_1;
    private int mTabTextUnselectedColorResIdNight = R.color.blue_night;

    static final CharSequence EMPTY_TITLE = "";

    /**
     * Last index passed to setCurrentItem; used to restyle after a rebuild or night-mode change
     * and to re-centre after a resize.
     */
    int mSelectedTabIndex;

    /**
     * Channel data parallel to the pager pages: entry i supplies the badge flag for tab i, so it
     * must hold at least as many entries as the adapter has pages.
     */
    private List<TitleInfo> userChannelList;

    OnTabReselectedListener mTabReselectedListener;

    public void setOnTabReselectedListener(OnTabReselectedListener listener)
    {
        mTabReselectedListener = listener;
    }

    /**
     * Tap handler shared by all tabs. Moving the pager makes it call onPageSelected when the page
     * actually changes, which restyles the tabs; tapping the tab already shown leaves the pager as
     * it is and notifies the reselect listener instead.
     */
    private final OnClickListener mTabClickListener = new OnClickListener()
    {
        public void onClick(View view)
        {
            // 视频频道点击统计
            UsageReporter.reportStats("113", null);

            MyRelativelayout tabView = (MyRelativelayout) view;
            // Read before moving the pager, so a reselect can be told apart from a change.
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null)
            {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    public TabPageIndicatorForVideo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // init runs first so the padding and text sizes are already pixels when tabs are built.
        init();

        // HorizontalScrollView accepts only one child, so every tab goes into this single
        // container.
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Delegates to the two-argument constructor, which converts padding and text sizes from dp to
     * pixels.
     */
    public TabPageIndicatorForVideo(Context context)
    {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An EXACTLY width makes the tab row stretch to fill the viewport when it is narrower;
        // under AT_MOST or UNSPECIFIED it keeps its natural width.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With a bounded width and more than one tab, each tab is capped at 40% of the width when
        // there are three or more tabs, else at half. For a 1080 px spec, five tabs give 432 px
        // and two give 540 px. One tab or an unbounded spec gives no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST))
        {
            if (childCount > 2)
            {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else
            {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else
        {
            mMaxTabWidth = -1;
        }

        // Widths before and after measuring are compared so that only a real size change triggers
        // re-centring.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth)
        {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    /**
     * Centres the tab at position. A tab with its left edge at 600 px, 200 px wide, in a 1080 px
     * indicator gives scrollPos = 600 - (1080 - 200) / 2 = 160. Any earlier pending scroll is
     * cancelled first, and the work is posted so it reads positions after layout.
     */
    private void animateToTab(final int position)
    {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null)
        {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable()
        {
            public void run()
            {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes the callback without clearing the field, so a scroll
        // cancelled by detaching runs once the view is attached again.
        if (mTabSelector != null)
        {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (mTabSelector != null)
        {
            removeCallbacks(mTabSelector);
        }
    }

    private void init()
    {
        mTabPadding = AppContext.dpToPx(mTabPadding);
        mTabTextSize = AppContext.dpToPx(mTabTextSize);
        mTabSelectedTextSize = AppContext.dpToPx(mTabSelectedTextSize);
    }

    private class TabView extends TextView
    {
        private int mIndex;

        public TabView(Context context)
        {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Measures once normally, then again at exactly mMaxTabWidth when the first pass came
            // out wider than a positive cap.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth)
            {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex()
        {
            return mIndex;
        }
    }

    /**
     * Builds one tab for page index at the unselected size with side padding and sets its badge
     * from userChannelList. It then appends the tab to both list and mTabLayout, so the two stay
     * in the same order.
     */
    final void addTab(int index, CharSequence text, int iconResId)
    {
        final MyRelativelayout tabView = new MyRelativelayout(AppContext.getContext());
        tabView.setText("" + text);
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        tabView.setSingleLine();
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        tabView.setPadding(mTabPadding, 0, mTabPadding, 0);
        // When BaseApplication.isNightMode is true the night background and dot color 2 are
        // used, otherwise the day ones with color 1. setTextSize makes the same test.
        if (BaseApplication.isNightMode)
        {
            tabView.setBackgroundResource(mTabBackgroundResIdNight);
            tabView.setDotColor(2);
        } else
        {
            tabView.setBackgroundResource(mTabBackgroundResId);
            tabView.setDotColor(1);
        }
        setTabDot(index, tabView);
        list.add(tabView);
        mTabLayout.addView(tabView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The click listener passes this stored index to the pager.
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
    }

    /**
     * Re-applies colours, backgrounds and dot colours to every tab after
     * BaseApplication.isNightMode changes, keeping the saved selection.
     */
    public void updateNightView()
    {
        setTextSize(mSelectedTabIndex);
    }

    /**
     * Tabs in page order, parallel to mTabLayout's children; cleared and refilled together with
     * them.
     */
    ArrayList<MyRelativelayout> list = new ArrayList<MyRelativelayout>();

    /**
     * position must lie within the current tab count, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public MyRelativelayout getTabByPosition(int position)
    {
        return list.get(position);
    }

    /**
     * 根据reddot设置tab的小红点
     *
     * @param index   tab次序
     * @param tabView tab
     */
    public void setTabDot(int index, MyRelativelayout tabView)
    {
        // Needs userChannelList to be set and to hold an entry at index.
        if (userChannelList.get(index).isShowbadge())
        {
            tabView.setDotVisible(true);
        } else
        {
            tabView.setDotVisible(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        if (mListener != null)
        {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    /**
     * Scroll state and offsets are only forwarded; the tabs follow page selection, not the drag.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
        if (mListener != null)
        {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0)
    {
        // Restyles and centres the tabs before the outer listener hears of the page.
        setCurrentItem(arg0);
        if (mListener != null)
        {
            mListener.onPageSelected(arg0);
            // The newly selected channel's badge is cleared only when an outer listener is set.
            setDotVisible(arg0);
        }
    }

    @Override
    public void setViewPager(ViewPager view)
    {
        // Rebinding the same pager returns at once; otherwise the old pager stops reporting here
        // before the new one is checked for an adapter.
        if (mViewPager == view)
        {
            return;
        }
        if (mViewPager != null)
        {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null)
        {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        // Builds the tabs immediately from the adapter, which reads userChannelList.
        notifyDataSetChanged();
    }

    public boolean isThisViewPager(ViewPager view)
    {
        return mViewPager == view;
    }

    private static final int MSG_NOTIFY_DATA_SET_CHANGED = 1;
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_NOTIFY_DATA_SET_CHANGED:

                    break;

                default:
                    break;
            }
        }
        ;
    };

    @Override
    public void notifyDataSetChanged()
    {
        // Each call discards all tabs and rebuilds them from the adapter's titles, with a null
        // title becoming an empty string.
        final PagerAdapter adapter = mViewPager.getAdapter();
        final int count = adapter.getCount();
        // A saved index past count is clamped to count - 1 before the tabs are built.
        if (mSelectedTabIndex > count)
        {
            mSelectedTabIndex = count - 1;
        }
        {
            // Views are built on the UI thread; the old tabs make way for the new set.
            mTabLayout.removeAllViews();
            list.clear();
            for (int i = 0; i < count; i++)
            {
                CharSequence title = adapter.getPageTitle(i);
                if (title == null)
                {
                    title = EMPTY_TITLE;
                }
                addTab(i, title, 0);
            }
            // Clears the first channel's badge, then restyles with the saved index. setTextSize
            // ignores an index outside 0..count-1, so a saved 5 with 5 pages leaves the tabs in
            // their build-time styling.
            setDotVisible(0);
            setTextSize(mSelectedTabIndex);
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition)
    {
        // Binding comes first because setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item)
    {
        if (mViewPager == null)
        {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager's onPageSelected callback calls back here with the same index; the second
        // pager move finds that item already current.
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        setTextSize(item);
    }

    private int mAccid;

    /**
     * 设置小红点
     */
    private void setDotVisible(int position)
    {
        // Clears a shown badge both on the tab and in its TitleInfo, so the dot stays hidden when
        // tabs are rebuilt from the list; out-of-range positions are ignored.
        final int tabCount = mTabLayout.getChildCount();
        if (position < 0 || position >= tabCount)
        {
            return;
        }
        TitleInfo channelInfo = userChannelList.get(position);
        MyRelativelayout tab = (MyRelativelayout) mTabLayout.getChildAt(position);
        if (channelInfo.isShowbadge())
        {
            tab.setDotVisible(false);
            channelInfo.setShowbadge(false);
        }
    }

    /**
     * 设置各tab的字号、颜色、背景和选中状态
     */
    private void setTextSize(int selectTabIndex)
    {
        // An out-of-range index returns before any tab is touched.
        final int tabCount = mTabLayout.getChildCount();
        if (selectTabIndex < 0 || selectTabIndex >= tabCount)
        {
            return;
        }

        int backgroundResId;
        int selectTextColorResId;
        int unselectTextColorResId;
        int dotColor;
        // 日夜间模式切换
        if (BaseApplication.isNightMode)
        {
            backgroundResId = mTabBackgroundResIdNight;
            selectTextColorResId = mTabTextUnselectedColorResIdNight;
            unselectTextColorResId = mTabTextColorResIdNight;
            dotColor = 2;
        } else
        {
            backgroundResId = mTabBackgroundResId;
            selectTextColorResId = mTabTextColorResId;
            unselectTextColorResId = mTabTextUnselectedColorResId;
            dotColor = 1;
        }
        // Every tab gets its size, colour, background, dot colour and selected state; only the
        // selected tab is enlarged and scrolled into the centre.
        for (int i = 0; i < tabCount; i++)
        {
            final MyRelativelayout child = (MyRelativelayout) mTabLayout.getChildAt(i);
            if (i == selectTabIndex)
            {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabSelectedTextSize);
                child.setTextColor(AppContext.getColor(selectTextColorResId));
            } else
            {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
                child.setTextColor(AppContext.getColor(unselectTextColorResId));
            }
            child.setBackgroundResource(backgroundResId);
            child.setDotColor(dotColor);
            final boolean isSelected = (i == selectTabIndex);
            child.setSelected(isSelected);
            if (isSelected)
            {
                animateToTab(selectTabIndex);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        // Receives the page events this indicator forwards, since setViewPager makes the indicator
        // the pager's own listener.
        mListener = listener;
    }

    /**
     * Called by the tab click listener when the tapped tab is already the pager's current item.
     */
    public interface OnTabReselectedListener
    {
        void onTabReselected(int position);
    }

    public List<TitleInfo> getUserChannelList()
    {
        return userChannelList;
    }


    public void setUserChannelList(List<TitleInfo> userChannelList)
    {
        // Stored as given; later tab builds read from this list's TitleInfo items and badge clears
        // write to them.
        this.userChannelList = userChannelList;
    }


    /**
     * 这个函数无用
     */
    public void setIsSetTextSizeDelayB(boolean setTextSizeDelayB)
    {
        mIsSetTextSizeDelayB = setTextSizeDelayB;
    }

    private boolean mIsSetTextSizeDelayB = true;

    /**
     * 初始化大的页卡的ID
     */
    public void setAccid(int accid)
    {
        mAccid = accid;
    }


}
