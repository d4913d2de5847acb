/*
 * Routes WebView navigation on the news detail page through NewsDetailPresenter. Each URL is
 * classified by getUrlType and either handled by the presenter or stopped, and the WebView never
 * follows a link itself because shouldOverrideUrlLoading always returns true. It also keeps page
 * state in shared presenter flags: pageLoadOk becomes true when a page starts and false on an
 * error, and contentHostLoaded is set once a resource from the placeholder host loads, after which
 * each further resource triggers a night-mode load report.
 */
package com.oa.eastfirst.activity.presenter;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oa.eastfirst.application.BaseApplication;

class NewsWebViewClient extends WebViewClient {
	final NewsDetailPresenter presenter;

	NewsWebViewClient(NewsDetailPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		if (presenter.contentHostLoaded && BaseApplication.isNightMode) {
			NewsDetailPresenter.reportLoad(presenter, 0);
		}
		if (url.contains("http://" + com.oa.eastfirst.config.AppConfig.placeholderHost)) {
			presenter.contentHostLoaded = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Codes 1, 5 and 7 stop loading, and unlisted codes do nothing.
		int code = presenter.getUrlType(url);
		Log.e("tag","override====>"+url);
		switch(code) {
			case 0:
			{
				presenter.openLinkUrl(url);
				break;
			}

			case 1:
			{
				view.stopLoading();
				break;
			}

			case 2:
			{
				presenter.handleCommentUrl(url);
				break;
			}

			case 3:
			{
				presenter.handleMessageUrl(url);
				break;
			}

			case 4:
			{
				presenter.handleFlowerEvent();
				break;
			}

			case 5:
			{
				view.stopLoading();
				break;
			}

			case 7:
			{
				view.stopLoading();
				break;
			}

			default:
			{
				break;
			}
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!presenter.localMode && presenter.detailView != null) {
			presenter.detailView.onWebPageStarted();
		}
		presenter.pageLoadOk = true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		presenter.pageLoadOk = false;
		// Only local-mode pages show a load error here; for remote pages an error only clears
		// pageLoadOk.
		if (presenter.localMode) {
			if (presenter.detailView != null) {
				presenter.detailView.stopProgress();
				presenter.detailView.showLoadError();
			}
		}
	}
}
