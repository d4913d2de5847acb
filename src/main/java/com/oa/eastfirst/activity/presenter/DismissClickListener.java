/*
 * Handles the dismiss tap on the image save dialog: it records usage event "130" and closes the
 * owning presenter's dialog if one is set, without downloading anything.
 */
package com.oa.eastfirst.activity.presenter;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class DismissClickListener implements View.OnClickListener {
	final ImageLongClickListener presenter;

	DismissClickListener(ImageLongClickListener obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void onClick(View arg0) {
		UsageReporter.reportStats("130", "");
		if(presenter.presenter.imageSaveDialog != null)presenter.presenter.imageSaveDialog.dismiss();
	}
}
