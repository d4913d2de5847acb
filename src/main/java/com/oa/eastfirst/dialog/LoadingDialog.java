/*
 * A font size picker despite its name. It opens with the radio button for the stored "text_size"
 * checked and keeps the user's pick in a field. Only the ok button writes that pick to preferences
 * and sends notify code 11; cancel just dismisses. FONT_BUTTONS and TEXT_SIZES are read as
 * parallel arrays, with button i standing for size i.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.presenter.NewsDetailPresenter;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;

/**
 * The topic page's font size dialog: ok keeps the chosen size as "text_size" (as the settings do)
 * and tells the lists to draw again (code 11); cancel keeps the old size.
 */
public class LoadingDialog extends Dialog {

	/**
	 * The pending size: the stored one at first, then each new pick, saved only by ok.
	 */
	private int textSize;

	/**
	 * Package-private, so code outside this package creates the dialog through Builder.
	 */
	LoadingDialog(Context context) {
		super(context, R.style.WeslyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_window_font_size);
		textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", AppContext.defaultTextSize);
		RadioGroup fontGroup = (RadioGroup) findViewById(R.id.rg_font_size);
		// If the stored size matches none of TEXT_SIZES, no button is checked; ok then saves that
		// same stored size again.
		for (int i = 0; i < SettingActivity.FONT_BUTTONS.length; i++) {
			if (NewsDetailPresenter.TEXT_SIZES[i] == textSize) {
				fontGroup.check(SettingActivity.FONT_BUTTONS[i]);
			}
		}
		// A change only updates the field, so closing the dialog any way other than ok leaves the
		// preference as it was.
		fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < SettingActivity.FONT_BUTTONS.length; i++) {
					if (SettingActivity.FONT_BUTTONS[i] == checkedId) {
						textSize = NewsDetailPresenter.TEXT_SIZES[i];
					}
				}
			}
		});
		findViewById(R.id.tv_font_size_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtil.putInt(AppContext.getContext(), "text_size", textSize);
				// The notify code is sent after the write, so listeners that read "text_size" get
				// the new value.
				NotifyCenter.getInstance().notifyCode(11);
				dismiss();
			}
		});
		findViewById(R.id.tv_font_size_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Holds only the context; build makes a new dialog on each call.
	 */
	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public LoadingDialog build() {
			return new LoadingDialog(context);
		}
	}
}
