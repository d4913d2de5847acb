/*
 * Settings screen. Each control is set from its stored preference, and its listener writes any
 * change back through PreferenceUtil at once, with no separate save step. Night mode also updates
 * the global flag and sends code 17 so open screens redraw. The font buttons map to
 * NewsDetailPresenter.TEXT_SIZES by position.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.presenter.NewsDetailPresenter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;

/**
 * 设置: the push switch ("notify_toggle", applied at the next start), the list and article text
 * size ("text_size"), night mode ("mode", code 17), feedback, the current version and, when logged
 * in, log out.
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Index i matches NewsDetailPresenter.TEXT_SIZES[i]; both loops index TEXT_SIZES by positions
	 * of this array.
	 */
	public static final int[] FONT_BUTTONS = {R.id.rb_font_small, R.id.rb_font_middle, R.id.rb_font_big, R.id.rb_font_huge};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		CheckBox notifyBox = (CheckBox) findViewById(R.id.cb_notify);
		// The switch reads as on when no value has been stored yet.
		notifyBox.setChecked(PreferenceUtil.get(AppContext.getContext(), "notify_toggle", true));
		notifyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceUtil.put(AppContext.getContext(), "notify_toggle", isChecked);
			}
		});

		CheckBox nightBox = (CheckBox) findViewById(R.id.cb_night);
		// A missing value defaults to "day"; any stored value other than "day" shows as night.
		nightBox.setChecked(!"day".equals(PreferenceUtil.get(AppContext.getContext(), "mode", "day")));
		nightBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// MainActivity reads "mode" on resume; code 17 makes open screens redraw.
				PreferenceUtil.put(AppContext.getContext(), "mode", isChecked ? "night" : "day");
				// The in-memory flag is set as well as the preference, so code in this process
				// that reads BaseApplication.isNightMode sees the change.
				BaseApplication.isNightMode = isChecked;
				NotifyCenter.getInstance().notifyCode(17);
			}
		});

		RadioGroup fontGroup = (RadioGroup) findViewById(R.id.rg_font_size);
		int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", AppContext.defaultTextSize);
		for (int i = 0; i < FONT_BUTTONS.length; i++) {
			// When the stored size matches none of the four sizes, no button is checked.
			if (NewsDetailPresenter.TEXT_SIZES[i] == textSize) {
				fontGroup.check(FONT_BUTTONS[i]);
			}
		}
		fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < FONT_BUTTONS.length; i++) {
					// Example: checking the third button stores TEXT_SIZES[2].
					if (FONT_BUTTONS[i] == checkedId) {
						PreferenceUtil.putInt(AppContext.getContext(), "text_size", NewsDetailPresenter.TEXT_SIZES[i]);
					}
				}
			}
		});

		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.setting_version) + " "
				+ DeviceUtil.getVersionName(this));
		findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			}
		});

		final View exitButton = findViewById(R.id.btn_exit_login);
		// The button is made visible only when the user is logged in; otherwise the layout's own
		// visibility stays.
		if (AccountManager.getInstance(this).isLoggedIn()) {
			exitButton.setVisibility(View.VISIBLE);
		}
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountManager.getInstance(SettingActivity.this).clearAccountInfo(SettingActivity.this);
				// After the account is cleared the button hides itself, and the screen stays open.
				exitButton.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
