/*
 * Shows a message with confirm and cancel buttons whose texts the caller can change, and can hide
 * cancel. A click first dismisses the dialog and only then calls the listener, so a listener that
 * opens another dialog does so after this one is gone.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

/**
 * A message with a confirm and a cancel button. Either button closes the dialog and then tells
 * the listener.
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private ChoiceDialogListener listener;

	public ChoiceDialog(Context context, int theme) {
		super(context, theme);
		// The title feature has to be requested before setContentView; Android rejects the request
		// once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_standard);
		messageView = (TextView) findViewById(R.id.tv_content);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setConfirmText(String text) {
		confirmView.setText(text);
	}

	public void setCancelText(String text) {
		cancelView.setText(text);
	}

	public void setCancelShown(boolean shown) {
		// GONE, unlike INVISIBLE, frees the button's space, so confirm alone fills the row as the
		// layout allows.
		cancelView.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public void setListener(ChoiceDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// With no listener a click only closes the dialog.
		if (listener == null) {
			return;
		}
		// Any view other than confirm counts as cancel.
		if (v == confirmView) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}

	public interface ChoiceDialogListener {
		void onConfirm();

		void onCancel();
	}
}
