/*
 * Supplies the count, items and ids from a raw List and builds each row through
 * BaseCommonViewHolder. The holder inflates layoutId once and is found again through the row's
 * tag, so a subclass only fills it.
 */
package com.oa.eastfirst.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows all use one layout; subclasses fill a row in getAdapterView.
 */
public abstract class BaseCommonAdapter extends BaseAdapter {
	protected Context mContext;
	protected List mData;
	protected int layoutId;

	public BaseCommonAdapter(Context mContext, List mData, int layoutId) {
		this.mContext = mContext;
		this.mData = mData;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseCommonViewHolder holder = BaseCommonViewHolder.get(mContext, convertView, parent, layoutId);
		// The item arrives as Object from the raw list, so getAdapterView must cast it to whatever
		// type the caller put in mData.
		getAdapterView(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void getAdapterView(BaseCommonViewHolder holder, Object obj, int position);
}
