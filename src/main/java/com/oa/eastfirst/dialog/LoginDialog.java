/*
 * Asks the user to log in with a login and a cancel button. A click dismisses the dialog first and
 * then tells the listener, if one is set, which button was pressed.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.yunnan.toutiao.R;

/**
 * Asks the user to log in. Either button closes the dialog and then tells the listener.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
	private View loginView;
	private View cancelView;
	private LoginListener listener;

	public LoginDialog(Context context) {
		super(context, R.style.WeslyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share_login_tip);
		loginView = findViewById(R.id.tv_login);
		cancelView = findViewById(R.id.tv_cancel);
		loginView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	public void setLoginListener(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on every click, with or without a listener.
		dismiss();
		if (listener == null) {
			return;
		}
		// Any view other than the login button is reported as a cancel.
		if (v == loginView) {
			listener.OnLogin();
		} else {
			listener.OnCancel();
		}
	}

	public interface LoginListener {
		void OnLogin();

		void OnCancel();
	}
}
