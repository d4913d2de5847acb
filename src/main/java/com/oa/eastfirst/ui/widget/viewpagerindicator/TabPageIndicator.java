/*
 * Shows one tab per ViewPager page in a horizontally scrolling strip and keeps them in step with
 * the pager. setViewPager makes this view the pager's page listener and builds the tabs. Each
 * selection, whether from a tab tap, setCurrentItem or a swipe, goes through setTextSize, which
 * restyles every tab for the selected index and the day or night flag and posts a scroll that
 * centres the chosen tab. Page events are forwarded to one outside listener, and the user channel
 * list decides which tabs show a badge.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MyRelativelayout;

import java.util.List;

/**
 * 新闻频道标签栏：横向滚动的一排标签，与ViewPager同步，选中的标签居中、放大
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final CharSequence EMPTY_TITLE = "";

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private final IcsLinearLayout mTabLayout;
    private Runnable mTabSelector;
    private int mSelectedTabIndex;
    /**
     * Affects badges only if set before the tabs are built, since addTab reads it per index.
     */
    private List<TitleInfo> userChannelList;

    private final int mTabPadding;
    private final int mTabTextSize;
    private final int mTabSelectedTextSize;

    /**
     * Only moves the pager; the pager then calls onPageSelected here, which restyles the tabs.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            MyRelativelayout tabView = (MyRelativelayout) view;
            mViewPager.setCurrentItem(tabView.getIndex());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Pixels from dp, rounded half up: at density 2, padding 11dp is 22px and text 17dp and
        // 19dp are 34px and 38px.
        mTabPadding = (int) (11 * density + 0.5f);
        mTabTextSize = (int) (17 * density + 0.5f);
        mTabSelectedTextSize = (int) (19 * density + 0.5f);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUserChannelList(List<TitleInfo> userChannelList) {
        this.userChannelList = userChannelList;
    }

    public List<TitleInfo> getUserChannelList() {
        return userChannelList;
    }

    /**
     * Kept for callers; the tab text sizes are always set at once.
     */
    public void setIsSetTextSizeDelayB(boolean setTextSizeDelayB) {
    }

    /**
     * The channel list changed: the tabs are built again from the pager's adapter.
     */
    public void setRefreshChange() {
        notifyDataSetChanged();
    }

    /**
     * Reapplies the day or night colours without changing the selection.
     */
    public void updateNightView() {
        setTextSize(mSelectedTabIndex);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager twice does nothing.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // A ViewPager holds a single listener through setOnPageChangeListener, so the old
            // pager is cleared and the new one's previous listener is replaced by this view;
            // outside code gets the events through setOnPageChangeListener on this view.
            mViewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? EMPTY_TITLE : title);
        }
        // Keeps the selection inside the new tab count; with zero tabs it becomes -1, which
        // setTextSize ignores.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setTextSize(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(int index, CharSequence text) {
        MyRelativelayout tabView = new MyRelativelayout(getContext());
        tabView.mIndex = index;
        // Concatenation turns the title into a plain String.
        tabView.setText("" + text);
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        tabView.setSingleLine();
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        tabView.setPadding(mTabPadding, 0, mTabPadding, 0);
        // The dot colour argument is 2 in night mode and 1 in day mode, as in setTextSize.
        tabView.setDotColor(BaseApplication.isNightMode ? 2 : 1);
        // A badge shows only when the channel list has an entry at this index whose isShowbadge is
        // true; a shorter or unset list shows none.
        tabView.setDotVisible(userChannelList != null && index < userChannelList.size()
                && userChannelList.get(index).isShowbadge());
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        mTabLayout.addView(tabView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCurrentItem(int item) {
        // Throws until setViewPager has run.
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        setTextSize(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe passes through setCurrentItem too, so the tab styling and stored index follow
        // the pager.
        setCurrentItem(position);
        // The page's badge goes once it has been seen.
        View tab = mTabLayout.getChildAt(position);
        if (tab != null) {
            ((MyRelativelayout) tab).setDotVisible(false);
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置各tab的字号、颜色和选中状态，并把选中的tab滚到中间
     */
    private void setTextSize(int selectTabIndex) {
        int tabCount = mTabLayout.getChildCount();
        // An index outside the tabs changes nothing, not even the colours.
        if (selectTabIndex < 0 || selectTabIndex >= tabCount) {
            return;
        }
        boolean night = BaseApplication.isNightMode;
        int selectColor = getResources().getColor(night ? R.color.tab_text_color_selected_night : R.color.tab_text_color_selected_day);
        int unselectColor = getResources().getColor(night ? R.color.tab_text_color_normal_night : R.color.tab_text_color_normal_day);
        for (int i = 0; i < tabCount; i++) {
            MyRelativelayout child = (MyRelativelayout) mTabLayout.getChildAt(i);
            boolean selected = i == selectTabIndex;
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTabSelectedTextSize : mTabTextSize);
            child.setTextColor(selected ? selectColor : unselectColor);
            child.setDotColor(night ? 2 : 1);
            child.setSelected(selected);
        }
        animateToTab(selectTabIndex);
    }

    private void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            // Only the latest selection scrolls; an earlier pending one is cancelled.
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Runs later so the tab's laid-out position is used; centring subtracts half the
                // spare width, e.g. a tab at left 300 and 100 wide in a 400-wide strip scrolls to
                // 300-(400-100)/2 = 150.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared after running so attach and detach leave a finished scroll alone.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // A scroll still pending is posted again on attach and cancelled on detach, so it only
            // runs while the view is in a window.
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }
}
