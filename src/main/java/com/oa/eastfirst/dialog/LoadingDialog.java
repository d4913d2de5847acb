package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.yunnan.toutiao.R;

/**
 * A spinning wheel shown while something loads.
 */
public class LoadingDialog extends Dialog {

	LoadingDialog(Context context) {
		super(context, R.style.WeslyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_progress);
	}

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
