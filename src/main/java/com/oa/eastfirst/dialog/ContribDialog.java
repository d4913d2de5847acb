package com.oa.eastfirst.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

/**
 * Invitation to the contribution page: a title with a confirm and a cancel button, whose texts
 * the caller sets. Either button closes the dialog and then tells the listener.
 */
public class ContribDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView confirmView;
	private TextView cancelView;
	private ContribDialogListener listener;

	public ContribDialog(Activity activity) {
		super(activity, R.style.WeslyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_integral_tip);
		titleView = (TextView) findViewById(R.id.tv_title);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getConfirmView() {
		return confirmView;
	}

	public TextView getCancelView() {
		return cancelView;
	}

	public void setListener(ContribDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (v == confirmView) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}

	public interface ContribDialogListener {
		void onConfirm();

		void onCancel();
	}
}
