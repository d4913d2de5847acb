/*
 * Extends BasePreLoadListview with a pull-down header that starts a refresh and a footer that
 * loads more by pulling up, tapping, or (with auto-load on) scrolling to the end. onTouchEvent
 * turns finger movement into header height or footer bottom margin and updates the hint state as
 * thresholds are crossed. On release it may start a refresh or load, then hands the snap-back to a
 * Scroller that computeScroll drives frame by frame. mPullRefreshing and mPullLoading stay true
 * until the host calls stopRefresh or stopLoadMore, and block repeated listener callbacks
 * meanwhile. The footer row exists only after setAdapter has run.
 */
package com.oa.eastfirst.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.BasePreLoadListview;

/**
 * 下拉刷新、上拉（或滑到底自动）加载更多的列表
 */
public class XListView extends BasePreLoadListview {

    /**
     * Values of mScrollBack, chosen by resetHeaderHeight or resetFooterHeight just before they
     * start the Scroller.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Snap-back time in milliseconds, used for both header and footer.
     */
    private static final int SCROLL_DURATION = 400;
    /** Footer pulled up further than this (px) loads more on release. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** The finger moves this much farther than the header or footer grows. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Hint states shared by header and footer; for the footer STATE_REFRESHING means loading.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * Raw screen Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Tells computeScroll what the running animation drives: getCurrY becomes the header height
     * for SCROLL_BACK_HEADER and the footer bottom margin otherwise.
     */
    private int mScrollBack;
    /**
     * May be null; states still change then, but nobody is notified.
     */
    private IXListViewListener mListViewListener;

    LinearLayout mHeaderView;
    private View mHeaderContainer;
    private View mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private ProgressBar mHeaderProgressBar;
    /**
     * Pull threshold and the height the header keeps while refreshing; stays 0 until a layout pass
     * gives the header content a nonzero height.
     */
    int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgressBar;
    private int mFooterState = STATE_NORMAL;
    /**
     * Set once the footer row has been added by setAdapter.
     */
    private boolean mIsFooterReady = false;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    /**
     * When true, pull-up gestures are ignored and loading starts from onScrollStateChanged
     * instead.
     */
    private boolean mEnableAutoLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // One Scroller serves both header and footer; a new startScroll replaces any animation
        // still running.
        mScroller = new Scroller(context, new DecelerateInterpolator());

        mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_header, null);
        mHeaderContainer = mHeaderView.findViewById(R.id.header_container);
        mHeaderContent = mHeaderView.findViewById(R.id.rl_referesh_header);
        mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.header_hint_text);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.tv_last_refresh_time);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.header_progressbar);
        // The header starts collapsed; the container's height is what grows when the list is
        // pulled.
        setHeaderVisibleHeight(0);
        // Added as the first row, so getFirstVisiblePosition() == 0 means the header row is at the
        // top.
        addHeaderView(mHeaderView);

        mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.footer_content);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.footer_hint_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.footer_progressbar);
        // Tapping the footer goes through the same checks in startLoadMore as a pull.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // The header's full height is known only after layout.
        mHeaderContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Zero heights, such as before the content is laid out, are ignored so the
                        // last measured value is kept.
                        if (mHeaderContent.getHeight() > 0) {
                            mHeaderHeight = mHeaderContent.getHeight();
                        }
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, once.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling blocks header growth in onTouchEvent; the content is only made invisible, not
        // removed.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            // Hides only the footer's content; the footer row stays in the list.
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Re-enabling clears the loading flag, so the next pull or tap can start a load even
            // if stopLoadMore was never called.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Loads more as soon as the last row comes into view.
     */
    public void setAutoLoadEnable(boolean enable) {
        // Also turns off the pull-up path in onTouchEvent.
        mEnableAutoLoad = enable;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls have no effect.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // With mPullRefreshing now false, resetHeaderHeight animates the header back to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // The footer keeps its current margin; only the hint and progress bar are reset.
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    /**
     * Shows the header as refreshing and asks the listener for fresh data.
     */
    public void autoRefresh() {
        // Scrolls to the header row and opens it to full height even if a refresh is already
        // running or pull refresh is off; while mHeaderHeight is still 0 the header stays closed.
        setSelection(0);
        setHeaderVisibleHeight(mHeaderHeight);
        if (mEnablePullRefresh && !mPullRefreshing) {
            mPullRefreshing = true;
            setHeaderState(STATE_REFRESHING);
            if (mListViewListener != null) {
                mListViewListener.onRefresh();
            }
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Visible height of the pull-down header, 0 when it is closed.
     */
    int getHeaderVisibleHeight() {
        // The container's requested layout height as set by setHeaderVisibleHeight, so never
        // negative.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Negative heights from an upward drag or the Scroller are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        // Repeated calls with the current state are skipped, unlike setFooterState, which rewrites
        // its views every time.
        if (state == mHeaderState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
        } else if (state == STATE_READY) {
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
            mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
        } else {
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
            mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        if (state == STATE_REFRESHING) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterHintView.setText(R.string.xlistview_footer_hint_loading);
        } else if (state == STATE_READY) {
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
        } else {
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
        }
        mFooterState = state;
    }

    private int getFooterBottomMargin() {
        // The bottom margin is how far the footer is pulled up; the cast requires the content's
        // layout params to be LinearLayout.LayoutParams.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves up; setHeaderVisibleHeight clamps the sum at 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Crossing mHeaderHeight flips the hint between ready and normal; during a refresh the
            // hint stays on loading.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to the header row while it resizes.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Already closed, so no animation is needed.
        if (height == 0) {
            return;
        }
        // While refreshing and only partly shown, the header stays as it is.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        int finalHeight = 0;
        // Example: refreshing at height 300 with mHeaderHeight 200 scrolls by -100 and settles at
        // 200; when not refreshing finalHeight stays 0 and the header closes.
        if (mPullRefreshing && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller only computes values; invalidate leads to computeScroll, which applies each
        // step to the header.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: margin 40 and an upward move of 36 px give delta 20 and height 60, above
        // PULL_LOAD_MORE_DELTA, so the hint switches to ready.
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        // A margin of 0 means the footer is at rest, so no animation starts.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Tap, release and auto-load all come through here, so a load already running or pull-load
        // being off rejects each of them.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean isLastRowShown() {
        // getCount includes the header and footer rows, so once setAdapter has added the footer
        // this is true when the footer row is on screen.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN reached this view first, the current event seeds mLastY so the first
        // delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header only grows when its row is at the top and it is already open or the
                // finger moves down, so an open header can also shrink as the finger goes back up.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 90 px downward move adds 50 px of header height.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mEnableAutoLoad && isLastRowShown()
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Sign flipped so an upward move, with negative deltaY, raises the footer;
                    // never reached in auto-load mode.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture and decides whether the
                // release starts a refresh or a load.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // mPullRefreshing is set before resetHeaderHeight, so the reset keeps the
                    // header open at mHeaderHeight instead of closing it.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (isLastRowShown()) {
                    // A load starts only if the footer was pulled more than 50 px; the footer
                    // snaps back either way.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still gets every event for its own scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Fires when scrolling settles with the last row visible; startLoadMore drops it while a
        // load is running.
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && isLastRowShown()) {
            startLoadMore();
        }
    }

    /**
     * The host starts the work in onRefresh or onLoadMore and must call stopRefresh or
     * stopLoadMore when done, or later requests are ignored.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
