package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.dialog.RegisterBonusDialog;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * Builds the registration-bonus dialog from the "url2" field of the cached "config" JSON and marks
 * the activity as notified.
 */
class ShowActivityTask implements Runnable {
	final ActivityNotifier notifier;

	ShowActivityTask(ActivityNotifier notifier) {
		this.notifier = notifier;
	}

	public void run() {
		try {
			RegisterBonusDialog.RegisterBonusDialogBuilder builder = new RegisterBonusDialog.RegisterBonusDialogBuilder(
					notifier.context);
			String spJson = PreferenceUtil.getString(
					AppContext.getContext(), "config", (String) null);
			// If no config is stored, spJson is null and this throws. The catch then skips the
			// flag, so shouldShowActivity can still return true later.
			JSONObject jsonObject = new JSONObject(spJson);
			String urlData = jsonObject.getString("url2");
			builder.setUrl(urlData);
			notifier.activityDialog = builder.build();
			notifier.activityDialog.setCanceledOnTouchOutside(true);
			PreferenceUtil.putBoolean(AppContext.getContext(),
					"is_activity_notifyed", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
