package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that, whenever scrolling stops, reports the range of data rows on screen so their
 * pages can be preloaded.
 */
public class BasePreLoadListview extends ListView implements AbsListView.OnScrollListener {

    private OnScrollListener mScrollListener;
    private OnDownloadHtmlListener mOnDownloadHtmlListener;

    public BasePreLoadListview(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public BasePreLoadListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public BasePreLoadListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * The list keeps listening itself; the caller's listener hears every event after it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setOnDownloadHtmlListener(OnDownloadHtmlListener listener) {
        mOnDownloadHtmlListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mOnDownloadHtmlListener != null) {
            // Data indices, header rows left out; end is exclusive.
            int headers = getHeaderViewsCount();
            mOnDownloadHtmlListener.downloadHtml(Math.max(0, getFirstVisiblePosition() - headers),
                    getLastVisiblePosition() - headers + 1);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnDownloadHtmlListener {
        void downloadHtml(int start, int end);
    }
}
