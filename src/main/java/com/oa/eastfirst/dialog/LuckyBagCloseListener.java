/*
 * Handles a tap on the lucky bag close image by dismissing the dialog, with no callback.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class LuckyBagCloseListener implements View.OnClickListener {

	final LuckyBagDialog dialog;
	LuckyBagCloseListener(LuckyBagDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
