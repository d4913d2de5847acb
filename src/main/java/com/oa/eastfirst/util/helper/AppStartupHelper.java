/*
 * Runs startup work and applies the list-ad rules. init starts a background loader, tries to
 * restore the previous login, and requests config through ActivityNotifier if the activity notice
 * was never recorded. handleListAdRuler turns a JSON rule into two preferences: "is_list_ad_show"
 * and "list_ad_show_step". registerCallback runs a config fetch for a news page on the shared
 * executor.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.oa.eastfirst.account.request.AccountListRequest;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.activity.view.NewsPageView;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.ListADRuler;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.QIDs;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

public class AppStartupHelper {
	int retryCount = 0;
	boolean checked = false;

	public void init(Context context) {
		ThreadPools.getExecutor()
				.execute(new BaseCommentLoader(this));
		autoLogin();
		ActivityNotifier notifier = new ActivityNotifier(context);
		if (!notifier.isActivityNotified()) {
			notifier.bindAccount(null);
		}
	}

	/**
	 * With no stored login record, it only raises account event 13. Otherwise it restores the
	 * saved state and re-authenticates bound accounts only. Platform 1 logs in again with the
	 * stored account and password; every other platform requests the account list for the stored
	 * accid. Unbound or missing login info ends the method after the restore.
	 */
	public void autoLogin() {
		AccountManager accountManager = com.oa.eastfirst.account.request.AccountManager
				.getInstance(AppContext.getContext());
		if (!accountManager.hasLoginRecord()) {
			AccountManager.getInstance(AppContext.getContext()).notifyAccountEvent(
					AppContext.getContext(), 13);
			return;
		}
		accountManager.restoreLoginState();
		LoginInfo loginInfo = accountManager
				.getLoginInfo(AppContext.getContext());
		if ((loginInfo == null) || (!(loginInfo.isBinding()))) {
			return;
		}
		int platform = loginInfo.getPlatform();
		if (platform == 1) {
			String account = loginInfo.getAccount();
			String password = loginInfo.getPassword();
			boolean remPwd = loginInfo.isRemPwd();
			new LoginRequest()
					.login(AppContext.getContext(), account,
							password, remPwd, null);
		} else {
			AccountListRequest request = new AccountListRequest();
			String uId = accountManager.getAccid();
			request.requestAccountList(AppContext.getContext(), uId, platform, null);
		}
	}

	/**
	 * Three cases. If status is false, list ads are hidden. If show_all is true, ads are shown
	 * with the step of the first qid. Otherwise the qids are scanned for this build's versionTag.
	 * Any parse or lookup exception is swallowed, and preferences keep whatever was already
	 * written.
	 */
	public void handleListAdRuler(String data) {
		try {
			ListADRuler listADRuler = new com.google.gson.Gson().fromJson(data, ListADRuler.class);
			if (!(listADRuler.isStatus())) {
				PreferenceUtil.putBoolean(AppContext.getContext(),
						"is_list_ad_show", false);
			} else if (!(listADRuler.isShow_all())) {
				// Each non-matching entry writes false, and a match writes true plus its step and
				// stops. For qids [A, B] with versionTag B, the flag goes false and then true with
				// B's step. With no match it ends false, and with an empty list it is left
				// unchanged.
				for (QIDs qids : listADRuler.getQids()) {
					if (BaseApplication.versionTag.equals(qids.getQid())) {
						PreferenceUtil.putBoolean(
								AppContext.getContext(), "is_list_ad_show",
								true);
						Integer step = qids.getStep();
						PreferenceUtil.putInt(AppContext.getContext(),
								"list_ad_show_step", step.intValue());
						break;
					}
					PreferenceUtil.putBoolean(AppContext.getContext(),
							"is_list_ad_show", false);
				}
			} else {
				PreferenceUtil.putBoolean(AppContext.getContext(),
						"is_list_ad_show", true);
				// This needs at least one qid. The show flag is already true before get(0) runs,
				// so an empty list throws into the catch with the flag still set.
				PreferenceUtil
						.putInt(AppContext.getContext(),
								"list_ad_show_step",
								((QIDs) listADRuler.getQids().get(0)).getStep().intValue());
			}
		} catch (Exception e) {
		}
	}

	public void registerCallback(NewsPageView newsPageView) {
		ThreadPools.getExecutor().execute(new ConfigFetchTask(this, newsPageView));
	}
}
