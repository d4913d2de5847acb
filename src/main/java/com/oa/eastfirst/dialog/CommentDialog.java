/*
 * Shows a bottom-anchored, full-width comment box. Unlike the choice dialogs, it does not close
 * itself when a callback is set: it passes the typed text or a cancel to the callback, and the
 * callback decides when to dismiss.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.yunnan.toutiao.R;

/**
 * Comment input box at the bottom of the screen. Submit and cancel go to the callback, which
 * closes the dialog.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
	private EditText inputView;
	private View submitView;
	private View cancelView;
	private CommentInputCallback callback;

	public CommentDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_comment);
		inputView = (EditText) findViewById(R.id.et_comment);
		submitView = findViewById(R.id.tv_submit);
		cancelView = findViewById(R.id.tv_cancel);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		Window window = getWindow();
		// Gravity and layout are set after setContentView so the window sits at the bottom and
		// spans the screen width, with height wrapping the input.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void setInputCallback(CommentInputCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Without a callback either button just closes the box and the text is dropped.
		if (callback == null) {
			dismiss();
		} else if (v == submitView) {
			// The text is passed as typed, even when empty, and the box stays open and keeps its
			// text until the callback dismisses it.
			callback.onSubmit(inputView.getText().toString());
		} else {
			callback.onCancel();
		}
	}

	public interface CommentInputCallback {
		void onSubmit(String content);

		void onCancel();
	}
}
