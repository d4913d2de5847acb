/*
 * Listens to a ChoiceDialog: confirming and cancelling both dismiss it, and only confirming then
 * calls HistoryReadActivity.clearHistory.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.ChoiceDialog;

class HistoryReadDialogCallback implements ChoiceDialog.ChoiceDialogListener {

	final HistoryReadActivity activity;
	final ChoiceDialog dialog;

	HistoryReadDialogCallback(HistoryReadActivity activity, ChoiceDialog dialog){
		this.activity = activity;this.dialog = dialog;
	}
	
	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.clearHistory();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}

}
