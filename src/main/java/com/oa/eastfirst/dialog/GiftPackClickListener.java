/*
 * Handles a tap on the gift pack dialog's gift image: it runs the caller's listener, if one was
 * set, and then always dismisses the dialog.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class GiftPackClickListener implements View.OnClickListener {
	final GiftPackDialog dialog;

	GiftPackClickListener(GiftPackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.clickListener != null){
			dialog.clickListener.onClick(v);
		}
		dialog.dismiss();
	}

}
