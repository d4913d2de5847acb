/*
 * Shows a web page in a centred dialog that opens only once the page has loaded and closes when
 * the ad is tapped. The builder takes a URL. build() sizes the dialog to the full display width
 * and half its height, and appends that size in dp to the URL as query parameters. It then binds
 * the ScreenAdWebView so its page-finished callback calls show() and its ad-click callback calls
 * dismiss(). Because of that, the caller should not need to call show().
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.ScreenAdWebView;
import com.oa.eastfirst.util.AppContext;

public class RegisterBonusDialog extends Dialog {
	public RegisterBonusDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Registers the callback that ties this dialog's visibility to the web view's loading and
	 * ad-click events.
	 */
	public void bindWebView(ScreenAdWebView exhibitionWebView) {
		exhibitionWebView.setOnPageFinishedDispose(new AdDisposeCallback());
	}
	
	class AdDisposeCallback implements ScreenAdWebView.ScreenAdWebViewDispose {

		@Override
		public void onPageFinished(WebView view, String url,
				boolean isshowcountbtn) {
			// The dialog is shown from the page-finished callback, so a page that never finishes
			// loading never shows it.
			RegisterBonusDialog.this.show();
		}

		@Override
		public void onAdClicked() {
			RegisterBonusDialog.this.dismiss();
		}
	}
	
	/**
	 * Static, so every build() overwrites the values for all instances; they hold the last pixel
	 * size used.
	 */
	static int width;
	static int height;

	public static class RegisterBonusDialogBuilder {
		private Context context;
		private String url;

		public RegisterBonusDialogBuilder(Context context) {
			this.context = context;
		}
		
		public void setUrl(String url){
			this.url = url;
		}

		@SuppressLint("ResourceAsColor")
		public RegisterBonusDialog build() {
			final RegisterBonusDialog dialog = new RegisterBonusDialog(context,
					R.style.WeslyDialog);
			// For example, a 1080x1920 display gives width 1080 and height 960 px.
			width=((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			height=((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight()/2;

			LayoutInflater inflater = LayoutInflater.from(context);
			View contentView = inflater.inflate(R.layout.layout_registerbonus,
					null);
			ScreenAdWebView webview=(ScreenAdWebView) contentView.findViewById(R.id.webview);
			dialog.bindWebView(webview);
			// The page gets the dialog size converted to dp. The url field itself is rewritten, so
			// calling build() twice on one builder appends the query a second time.
			url=url+"?width="+AppContext.pxToDp(width) + "&height="+AppContext.pxToDp(height);
			webview.loadUrl(url);
			// The content view gets exactly the computed pixel size, and the window gravity
			// centres it.
			dialog.addContentView(contentView, new ViewGroup.LayoutParams(width,
					height));
			dialog.getWindow().setGravity(Gravity.CENTER);
			return dialog;
		}
	}
}
