/*
 * ListAdapter that also supplies group headers: adjacent positions with equal getHeaderId values
 * form one group sharing a header.
 */
package com.oa.eastfirst.ui.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 分组列表的适配器：相邻且组号相同的条目共用一个组头
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
