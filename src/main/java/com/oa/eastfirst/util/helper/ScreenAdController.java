/*
 * Shows a full-screen WebView ad with a pass button and tears it down. createView must run first,
 * because it inflates the layout and sets adView, passButton and webView, which show and dismiss
 * use. dismiss runs the callback, detaches the view, recycles bitmaps, destroys the WebView and
 * nulls the fields. After that, createView is needed again before any further use. A click on the
 * ad sets adClicked, which the delayed dismissal checks.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.listener.AdCallback;
import com.oa.eastfirst.ui.widget.ScreenAdWebView;

public class ScreenAdController {
	Context context;
	LayoutInflater inflater;
	View adView;
	ImageView passButton;
	ScreenAdWebView webView;
	private AdCallback callback;

	/**
	 * Written by AdWebViewListener and read by DelayedDismissTask; while true, the delayed task
	 * skips dismissal.
	 */
	boolean adClicked = false;

	public ScreenAdController(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public View createView() {
		adView = inflater.inflate(R.layout.layout_screenad, null);
		passButton = (ImageView) adView.findViewById(R.id.iv_pass);
		webView = (ScreenAdWebView) adView.findViewById(R.id.webview);
		webView.setOnPageFinishedDispose(new AdWebViewListener());
		passButton.setOnClickListener(new PassClickListener(this));
		webView.showAD();
		return adView;
	}

	public void show() {
		webView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.anim_alpha));
		webView.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
	}

	/**
	 * The given callback is stored and replaces any earlier one; dismiss calls it later.
	 */
	public void dismissAfterDelay(long delay, AdCallback callback) {
		this.callback = callback;
		new Handler().postDelayed(new DelayedDismissTask(this), delay);
	}

	/**
	 * The callback runs before teardown, while the views still exist. The WebView is destroyed
	 * only after the view is detached and its children are removed.
	 */
	final void dismiss() {
		if (callback != null) {
			callback.callBack();
		}
		if (adView.getParent() != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			parent.removeView(adView);
		}
		recycleBackground(adView);
		recycleImage(passButton);
		((ViewGroup)adView).removeAllViews();
		webView.removeAllViews();
		webView.destroyDrawingCache();
		webView.destroy();
		passButton = null;
		webView = null;
		adView = null;
	}

	public void recycleBackground(View bgView) {
		if (bgView != null) {
			Drawable bgDrawable = bgView.getBackground();
			if (bgDrawable != null && bgDrawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) bgDrawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	public void recycleImage(ImageView iv) {
		if (iv != null) {
			Drawable drawable = iv.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Receives page and click events from ScreenAdWebView.
	 */
	class AdWebViewListener implements ScreenAdWebView.ScreenAdWebViewDispose {
		@Override
		public void onPageFinished(WebView webView, String url, boolean isLoad) {
			// The pass button appears only after the page reports a successful load.
			if (isLoad) {
				passButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAdClicked() {
			adClicked = true;
			// Passing null replaces any callback stored by an earlier dismissAfterDelay.
			dismissAfterDelay(500, null);
		}
	}
}
