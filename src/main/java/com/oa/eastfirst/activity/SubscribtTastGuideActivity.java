/*
 * Shows a subscription guide image under a title bar whose title is hidden, styled for day or
 * night mode. Clicks go to GuideBackClickListener and SignInClickListener. Notification code 17
 * recreates the screen, so onCreate picks the style from isNightMode again.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContext;

/**
 * Guide screen: the back arrow closes it; the subscribe button opens the channel menu when logged in
 * and otherwise offers login.
 */
public class SubscribtTastGuideActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private Button toSubscribtButton;
	private ImageView guideImage;
	private View maskView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated views take the night or day
		// style.
		if (BaseApplication.isNightMode) {
			setTheme(R.style.night_sub_task_guide);
		} else {
			setTheme(R.style.day_sub_task_guide);
		}
		AppContext.applyTheme(this);
		setContentView(R.layout.activity_subscribt_taskguide);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		backButton.setOnClickListener(new GuideBackClickListener(this));
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		titleView.setVisibility(View.GONE);
		toSubscribtButton = (Button) findViewById(R.id.btn_toSubscribt);
		toSubscribtButton.setOnClickListener(new SignInClickListener(this));
		guideImage = (ImageView) findViewById(R.id.img_guide);
		maskView = findViewById(R.id.mask);
		updateMask();
	}

	private void updateMask() {
		// The mask is shown only when isNightMode is true, matching the night style chosen in
		// onCreate.
		if (BaseApplication.isNightMode) {
			maskView.setVisibility(View.VISIBLE);
		} else {
			maskView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@SuppressLint("NewApi")
	@Override
	protected void update(NotifyMsgEntity msg) {
		super.update(msg);
		if (msg.getCode() == 17) {
			// recreate exists only from API 11, so on older versions code 17 does not recreate
			// this screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			}
		}
	}
}
