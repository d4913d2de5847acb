package com.oa.eastfirst.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for BaseCommonAdapter: inflates the row once and caches the views looked up in it.
 */
public class BaseCommonViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private BaseCommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** Returns the holder kept in convertView, or a new one for a freshly inflated row. */
	public static BaseCommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new BaseCommonViewHolder(context, parent, layoutId);
		}
		return (BaseCommonViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public View getConvertView() {
		return convertView;
	}
}
