package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.yunnan.toutiao.R;

/**
 * One page of the main screen: a title bar over a content frame. Subclasses put their view into
 * fl_content in initData.
 */
public abstract class BasePager {
	public Activity mActivity;
	/** The page's root view, the one the pager adapter shows. */
	public View mRootView;
	public RelativeLayout rl_title;
	public FrameLayout fl_content;

	public BasePager(Activity activity) {
		mActivity = activity;
		mRootView = View.inflate(activity, R.layout.basepager, null);
		rl_title = (RelativeLayout) mRootView.findViewById(R.id.rl_title);
		fl_content = (FrameLayout) mRootView.findViewById(R.id.fl_content);
	}

	public abstract void initData();
}
