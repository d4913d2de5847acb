/*
 * Decides whether the registration-bonus dialog should be offered and schedules it.
 * shouldShowActivity combines three stored flags with the current login state.
 * checkAndShowActivity hands the work to ShowActivityTask on a Handler. That task fills
 * activityDialog and sets the "is_activity_notifyed" flag, so later checks return false.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.os.Handler;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.ConfigRequest;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.dialog.RegisterBonusDialog;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

public class ActivityNotifier {
	/**
	 * Set by ShowActivityTask from its run method, so it stays null until that task succeeds.
	 */
	RegisterBonusDialog activityDialog;
	Context context;

	public ActivityNotifier(Context context) {
		this.context = context;
	}

	public boolean isActivityNotified() {
		return PreferenceUtil.getBoolean(context,
				"is_activity_notifyed", false);
	}

	/**
	 * True only when all of these hold: the activity is marked as needing display, it is activity
	 * time, no notification was recorded, and no login info is stored. For example, a logged-in
	 * user never sees it, whatever the flags say.
	 */
	public boolean shouldShowActivity() {
		boolean isShowActivity = PreferenceUtil.getBoolean(context,
				"is_Activity_NeedShow", false);
		boolean isActivityTime = PreferenceUtil.getBoolean(
				AppContext.getContext(), "is_Activity_Time",
				false);
		boolean isActivityNotify = PreferenceUtil
				.getBoolean(AppContext.getContext(), "is_activity_notifyed",
						false);
		boolean displayed = (AccountManager.getInstance(
				AppContext.getContext()).getLoginInfo(context) != null);
		return (!isActivityNotify) && (isActivityTime && (isShowActivity && !displayed));
	}

	public void checkAndShowActivity() {
		if (shouldShowActivity()) {
			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new ShowActivityTask(this), 0L);
		}
	}

	public void bindAccount(AccountCallback callback) {
		new ConfigRequest().requestConfig(context, callback);
	}
}
