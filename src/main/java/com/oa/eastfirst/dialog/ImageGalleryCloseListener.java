/*
 * Handles the gallery dialog's close image: it dismisses the dialog the builder last created and
 * reports the fixed pair "0","2" through PromoManager.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

import com.oa.eastfirst.support.PromoManager;

class ImageGalleryCloseListener implements View.OnClickListener {
	final ImageGalleryDialog.ImageGalleryDialogBuilder builder;

	ImageGalleryCloseListener(ImageGalleryDialog.ImageGalleryDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// builder.dialog is only assigned inside build(), so this listener works only for a dialog
		// made by that builder.
		builder.dialog.dismiss();
		PromoManager.getInstance().report("0","2");
	}

}
