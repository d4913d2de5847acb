/*
 * Feeds WebView progress and title events back into NewsDetailPresenter. Progress below 100 that
 * reaches or passes the highest value seen so far updates the progress bar. Thresholds trigger
 * onProgressReady (70% for remote pages, 100% plus 500 ms for local ones) and a one-time
 * night-mode load report at 50%. A title event either shows the error page, or shows preloaded
 * content, runs any pending action and fires onFirstTitle once.
 */
package com.oa.eastfirst.activity.presenter;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oa.eastfirst.application.BaseApplication;

class NewsWebChromeClient extends WebChromeClient {

	final NewsDetailPresenter presenter;

	NewsWebChromeClient(NewsDetailPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress != 100) {
			// maxProgress keeps the bar from moving backwards when the WebView reports a lower
			// value.
			if (newProgress >= presenter.maxProgress) {
				presenter.maxProgress = newProgress;
				int scaledProgress = (int) (newProgress * 1.2);
				if (scaledProgress >= 100 && newProgress >= 100) {
					scaledProgress -= 5;
				}
				if (presenter.detailView != null) {
					presenter.detailView.updateProgress(newProgress);
				}
			}
		}

		// Both branches skip offLineRead pages; the remote branch fires on every progress event at
		// or above 70, not just once.
		if (newProgress >= 70 && !presenter.localMode && !presenter.fromType.equals("offLineRead")) {
			presenter.onProgressReady();
		} else if (newProgress >= 100 && presenter.localMode && !presenter.fromType.equals("offLineRead") && presenter.handler != null){
			presenter.handler.postDelayed(new DelayedLoadRunnable(NewsWebChromeClient.this), 500);
		}

		// loadReported limits this night-mode report to one per presenter.
		if (!presenter.localMode && BaseApplication.isNightMode &&
				!presenter.loadReported && newProgress >= 50) {
			NewsDetailPresenter.reportLoad(presenter, 0);
			presenter.loadReported = true;
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (presenter.isErrorTitle(title)) {

			/** 错误页面 */
			NewsDetailPresenter.showErrorPage(presenter, view);
			if (presenter.detailView != null) {
				presenter.detailView.finishLoading();
				presenter.detailView.showErrorView();
			}
		} else {
			// A title the presenter already holds is kept in place of the page title.
			if (TextUtils.isEmpty(presenter.title)) {
				presenter.title = title;
			}

			if (presenter.isPreloadAvailable()) {
				if (presenter.detailView != null) {
					presenter.detailView.showContent(presenter.newsInfo.getPreload());
				}
				if (presenter.pendingAction) {
					presenter.runPendingAction();
				}
			} else {
				if (presenter.detailView != null) {
					presenter.detailView.finishLoading();
				}
			}
			// titleReceived makes onFirstTitle run only on the first title that is not an error.
			if (!presenter.titleReceived) {
				presenter.onFirstTitle();
				presenter.titleReceived = true;
			}
		}
	}

}
