package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click and does nothing else.
 */
class DialogCloseListener implements View.OnClickListener {
	final Dialog dialog;

	DialogCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
