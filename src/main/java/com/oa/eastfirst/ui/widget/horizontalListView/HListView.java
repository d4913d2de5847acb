/*
 * Shows every item of a ListAdapter side by side in one horizontal LinearLayout inside a scroll
 * view, without view recycling. setAdapter moves the data observer from the old adapter to the new
 * one, and each onChanged or onInvalidated from the adapter rebuilds the whole row.
 */
package com.oa.eastfirst.ui.widget.horizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列适配器条目的可滑动列表
 */
public class HListView extends HorizontalScrollView {

    private final LinearLayout mItemLayout;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Unregistering first keeps the old adapter's later changes from refilling this view.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillItems();
    }

    private void fillItems() {
        mItemLayout.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is always null, so getView builds a fresh view for every item on every
            // refill; a 20-item adapter creates 20 views each time.
            mItemLayout.addView(mAdapter.getView(i, null, mItemLayout));
        }
    }
}
