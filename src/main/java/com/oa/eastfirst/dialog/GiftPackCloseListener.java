/*
 * Handles a tap on the gift pack dialog's close image by dismissing the dialog, with no callback.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class GiftPackCloseListener implements View.OnClickListener {

	final GiftPackDialog dialog;
	GiftPackCloseListener(GiftPackDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
