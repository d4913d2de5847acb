/*
 * A vertical LinearLayout that adds no children of its own; updateNightView only paints its
 * background, using the night colour when BaseApplication.isNightMode is set and the news
 * background colour otherwise.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.widget.LinearLayout;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContext;

/**
 * 发现页（FoundPager）的内容。FoundPager 不在 MainActivity 的页面里，目前没有地方显示它。
 */
public class FoundView extends LinearLayout {

	public FoundView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
	}

	public void updateNightView() {
		setBackgroundColor(AppContext.getColor(BaseApplication.isNightMode ? R.color.ui_night_bg : R.color.bg_news));
	}
}
