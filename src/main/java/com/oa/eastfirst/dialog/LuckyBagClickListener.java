/*
 * Handles a tap on the lucky bag content area: it runs the caller's listener, if set, and then
 * always dismisses the dialog.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class LuckyBagClickListener implements View.OnClickListener {
	final LuckyBagDialog dialog;

	LuckyBagClickListener(LuckyBagDialog dialog) {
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
