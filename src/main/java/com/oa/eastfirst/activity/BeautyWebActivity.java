package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.NetworkUtil;

/**
 * 美女图集页: shows the page of one picture set (extra "topnewsinfo", a Bundle with url and topic) in
 * a WebView, shows a retry view when there is no network, and records the page in the history.
 */
public class BeautyWebActivity extends BaseActivity {

	WebView webView;
	View noNetworkView;
	String url;
	String topic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautywebview);
		Bundle bundle = getIntent().getBundleExtra("topnewsinfo");
		if (bundle != null) {
			url = bundle.getString("url");
			topic = bundle.getString("topic");
		}
		webView = (WebView) findViewById(R.id.webview);
		noNetworkView = findViewById(R.id.ll_not_network);
		((TextView) findViewById(R.id.tv_title)).setText(topic);
		BeautyWebClickListener clickListener = new BeautyWebClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		noNetworkView.setOnClickListener(clickListener);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BeautyWebHolder(this));
		if (NetworkUtil.isNetworkAvailable(this)) {
			webView.loadUrl(url);
		} else {
			showNoNetwork();
		}
	}

	void showNoNetwork() {
		webView.setVisibility(View.INVISIBLE);
		noNetworkView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * The page's WebViewClient: the first finished load is saved to the history (off the main thread);
	 * a failed load shows the retry view.
	 */
	static class BeautyWebHolder extends WebViewClient {
		final BeautyWebActivity activity;
		boolean historySaved;

		BeautyWebHolder(BeautyWebActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!historySaved) {
				historySaved = true;
				ThreadPools.getExecutor().execute(new SaveHistoryRunnable(this));
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			activity.showNoNetwork();
		}
	}
}
