package com.oa.eastfirst.dialog;

import android.view.View;

/**
 * Dismisses the given CloseableDialog on click and does nothing else.
 */
class DialogCloseListener implements View.OnClickListener {
	final CloseableDialog dialog;

	DialogCloseListener(CloseableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
