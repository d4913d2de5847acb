/*
 * Posts account data to the read-news task URL each time this task runs, holding the detail
 * presenter that created it.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.config.ApiUrls;

class AccountRefreshRunnable implements Runnable {
	final NewsDetailPresenter presenter;

	AccountRefreshRunnable(NewsDetailPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void run() {
		AccountReporter.postAccountData(ApiUrls.readNewsTaskUrl);
	}
}
