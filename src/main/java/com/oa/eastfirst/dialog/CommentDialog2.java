package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.yunnan.toutiao.R;

/**
 * Reply input box at the bottom of the screen, with a box to post the reply to the article too.
 * Send and cancel go to the listener, which closes the dialog.
 */
public class CommentDialog2 extends Dialog implements View.OnClickListener {
	private EditText inputView;
	private CheckBox syncView;
	private View submitView;
	private View cancelView;
	private ReplyListener listener;

	public CommentDialog2(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_comment_synchrony);
		inputView = (EditText) findViewById(R.id.et_comment);
		syncView = (CheckBox) findViewById(R.id.cb_sync);
		submitView = findViewById(R.id.tv_submit);
		cancelView = findViewById(R.id.tv_cancel);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** A banned user still sees the box, but cannot send. */
	public void setSubmitEnabled(boolean enabled) {
		submitView.setEnabled(enabled);
	}

	public void setCallback(ReplyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else if (v == submitView) {
			// The second argument is the article sync flag: 1 when the box is ticked, else 0.
			listener.onReplySent(inputView.getText().toString(), syncView.isChecked() ? 1 : 0);
		} else {
			listener.onReplyCancel();
		}
	}

	public interface ReplyListener {
		void onReplySent(String content, int sync);

		void onReplyCancel();
	}
}
