/*
 * Uses a bare LinearLayout as the whole screen and adds GuideLayoutListener to the root's view
 * tree. The listener gets this activity, whose package-private fields hold the root, the layout
 * and the distance.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 引导页：指示点之间的距离在第一次布局后由 GuideLayoutListener 量出。目前没有地方打开它。
 */
public class GuideActivity extends Activity {
	View rootView;
	LinearLayout pointsLayout;
	int pointsDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pointsLayout = new LinearLayout(this);
		rootView = pointsLayout;
		setContentView(rootView);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
	}
}
