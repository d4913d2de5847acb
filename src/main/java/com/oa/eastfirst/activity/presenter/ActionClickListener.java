/*
 * Handles a tap on an image-dialog action. It records usage event "129", closes the owning
 * presenter's save dialog if one is set, and then downloads the image named by the stored action
 * string.
 */
package com.oa.eastfirst.activity.presenter;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class ActionClickListener implements View.OnClickListener {
	final ImageLongClickListener presenter;
	final String action;

	ActionClickListener(ImageLongClickListener obj, String str) {
		super();
		this.presenter = obj;
		this.action = str;
	}

	@Override
	public void onClick(View arg0) {
		UsageReporter.reportStats("129", "");
		// The dialog field can be null, so it is checked before dismissing.
		if(presenter.presenter.imageSaveDialog != null)presenter.presenter.imageSaveDialog.dismiss();

		new ImageDownloadPresenter(presenter.presenter.context).downloadImage(action);
	}
}
