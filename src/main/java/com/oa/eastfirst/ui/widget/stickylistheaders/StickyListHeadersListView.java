/*
 * Turns a StickyListHeadersAdapter into a grouped list: setAdapter wraps it in WrapperAdapter,
 * whose rows stack the group header over the item whenever a position starts a group. After normal
 * drawing, dispatchDraw paints the header of the first visible row's group pinned at the top and
 * lets the next group's header push it up. Other adapters pass through unchanged, with no headers.
 * Separately, reaching the last row when scrolling stops calls the OnLoadMoreListener.
 */
package com.oa.eastfirst.ui.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.oa.eastfirst.ui.widget.BasePreLoadListview;

/**
 * 分组列表：每组第一条上方显示组头，当前组的组头停在列表顶部；滑到底时通知加载更多
 */
public class StickyListHeadersListView extends BasePreLoadListview {

    private StickyListHeadersAdapter mStickyAdapter;
    private OnLoadMoreListener mLoadMoreListener;
    private View mStickyHeader;
    /**
     * Group id of the header now held in mStickyHeader; -1 forces a rebuild unless the first
     * visible group's id is itself -1.
     */
    private long mStickyHeaderId = -1;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            mStickyAdapter = (StickyListHeadersAdapter) adapter;
            // Clears the pinned header so a view built for the previous adapter is neither drawn
            // nor passed back as convertView.
            mStickyHeader = null;
            mStickyHeaderId = -1;
            super.setAdapter(new WrapperAdapter(mStickyAdapter));
        } else {
            mStickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Fires each time scrolling settles with the last position visible, so the listener can be
        // called again before a load finishes.
        if (scrollState == SCROLL_STATE_IDLE && mLoadMoreListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group; otherwise a group starts where the id differs from the
        // previous row's, e.g. ids 3,3,5 start groups at 0 and 2.
        return position == 0 || mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mStickyAdapter == null || getChildCount() == 0) {
            return;
        }
        // Adapter position of the first visible row; ListView header views come before it, and
        // nothing is pinned while one of them is first.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mStickyAdapter.getCount()) {
            return;
        }
        long headerId = mStickyAdapter.getHeaderId(first);
        // Rebuilt only when the first visible group changes, reusing the old header as
        // convertView.
        if (mStickyHeader == null || headerId != mStickyHeaderId) {
            mStickyHeader = mStickyAdapter.getHeaderView(first, mStickyHeader, this);
            mStickyHeaderId = headerId;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The pinned header is not a child of the list, so it is measured and laid out by hand:
        // full inner width, natural height.
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        // The next group's header pushes the pinned one up as it arrives.
        int top = 0;
        // Only when the second visible row starts a new group, since that row's top is where the
        // next header begins.
        if (getChildCount() > 1 && first + 1 < mStickyAdapter.getCount() && isGroupStart(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < mStickyHeader.getMeasuredHeight()) {
                // E.g. a 40px header with the next row's top at 25px gives top -15, so the pinned
                // header slides up 15px.
                top = nextTop - mStickyHeader.getMeasuredHeight();
            }
        }
        canvas.save();
        // Offsets by the list's padding so the pin lines up with the rows.
        canvas.translate(getPaddingLeft(), getPaddingTop() + top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Puts the group header above the first row of each group.
     */
    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mDelegate;

        private final DataSetObserver mDelegateObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Forces dispatchDraw to rebuild the pinned header, since the data under it
                    // may have changed.
                    mStickyHeaderId = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
        /**
         * Observers on this wrapper; the delegate is observed only while this is above zero,
         * hooked on the first registration and unhooked on the last.
         */
        private int mObserverCount;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (mObserverCount++ == 0) {
                mDelegate.registerDataSetObserver(mDelegateObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObserverCount == 0) {
                mDelegate.unregisterDataSetObserver(mDelegateObserver);
            }
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled wrapper row; the delegate gets the wrapper's old item and header
            // as convertViews.
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(getContext());
            View item = mDelegate.getView(position, wrapper.item, wrapper);
            View header = null;
            if (isGroupStart(position)) {
                header = mDelegate.getHeaderView(position, wrapper.header, wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }

    /**
     * A row: its group header (when it starts a group) over the adapter's own view.
     */
    private static class WrapperView extends LinearLayout {
        View item;
        View header;
        /**
         * The last header this row was given, kept through rows that show none so it can still be
         * reused as a convertView.
         */
        View recycledHeader;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View newItem, View newHeader) {
            // Both children are detached before the possibly reused ones are added back, since a
            // view can have only one parent.
            removeAllViews();
            if (newHeader != null) {
                recycledHeader = newHeader;
                addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            header = recycledHeader;
            item = newItem;
            addView(newItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
