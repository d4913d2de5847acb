/*
 * Connects a WebView page to native screens. addJsInterface exposes a JavascriptInterface under
 * the name "jsInterface"; page script calls it to open native activities, to share through a
 * dialog, or to open a URL in IntegralActivity. callJs goes the other way: it runs a named page
 * function and passes the result into the jsInterface method of the same name. Every screen is
 * started from the Activity given to the constructor.
 */
package com.oa.eastfirst.util.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.account.thirdplatfom.login.ThirdLoginManager;
import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.activity.FeedbackActivity;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.SmsVerifyActivity;
import com.oa.eastfirst.activity.UpdateActivity;
import com.oa.eastfirst.util.AppContext;
import com.tencent.tauth.Tencent;

/**
 * Js调用类
 */
public class JavaScriptHelper {

	private String url;

	Activity activity;

	public JavaScriptHelper(Context context) {
		// The cast throws ClassCastException unless the context is an Activity.
		activity = (Activity) context;
	}

	/**
	 * 为webview与js交互添加javascriptInterface
	 * 
	 * @param webView
	 */
	@SuppressLint("JavascriptInterface")
	public void addJsInterface(WebView webView) {
		// The page reaches this object as window.jsInterface; on newer platforms script can call
		// only methods marked @JavascriptInterface.
		webView.addJavascriptInterface(
				new JavascriptInterface(activity),
				"jsInterface");
	}
	
	public class JavascriptInterface {

		Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * WebView calls these bridge methods on its own background thread, not the UI thread.
		 */
		@android.webkit.JavascriptInterface
		public void newWebViewWithUrl(String url) {
			// 跳转到一个新的网页
			Log.e("devlog", "newWebViewWithUrl=" + url);
			openIntegral(url);
		}

		@android.webkit.JavascriptInterface
		public void shareWithWebdata(String shareParams) {
			Log.e("tag", "shareParams===>" + shareParams);
			share(shareParams);
		}

		@android.webkit.JavascriptInterface
		public void backToLastView() {
			// 返回上一级页面
		}

		/**
		 * Tags are compared against literals, so a null or unknown tag simply opens nothing.
		 */
		@android.webkit.JavascriptInterface
		public void goToViewWithTag(String tag) {// tag:newslist 新闻列表，tag:my
													// 我的个人中心
			System.out.println("tag=" + tag);
			// 根据tag打开原生界面
			if ("tag:newslist".equals(tag)) {
				goToNewsList();
			} else if ("tag:my".equals(tag)) {
				goToMyTab();
			} else if ("tag:favorite".equals(tag)) {
				goToFavorites();
			} else if ("tag:message".equals(tag)) {
				goToMessages();
			} else if ("tag:feedback".equals(tag)) {
				goToFeedback();
			} else if ("tag:setting".equals(tag)) {
				goToSettings();
			} else if ("tag:signin".equals(tag)) {
				goToLogin();
			} else if ("tag:forgetpwd".equals(tag)) {
				goToForgetPwd();
			} else if ("tag:changepwd".equals(tag)) {
				goToUpdate();
			} else if ("tag:signup".equals(tag)) {
				goToSignUp();
			} else if ("tag:bindmobile".equals(tag)) {
				goToBindMobile();
			}
		}

		@android.webkit.JavascriptInterface
		public void backToNotWebView() {
			// 返回到最上层
		}
	}
	
	/**
	 * 分享
	* @param shareParams
	*/
	public void share(String shareParams) {
		try {
			String[] params = shareParams.split("@#\\u0024");
			String picturePath = params[0];
			String shareTitle = params[1];
			String shareContent = params[2];
			String shareUrl = params[3];
			CustomShareByDialogForNews csd = new CustomShareByDialogForNews(
					activity, "5");
			csd.setTitle(shareTitle);
			csd.setText(shareContent);
			csd.setImageUrl(picturePath);
			csd.setDefaultShareType();
			csd.setUrl(shareUrl);
			csd.setNeedLog(false);
			ThirdLoginManager loginManager = ThirdLoginManager.getInstance(activity);
			Tencent tencent = QQLoginActivity.getTencent(activity);
			// isLogged actually holds whether WeChat is installed and fills two of the dialog
			// flags; QQ support comes from the Tencent SSO check.
			boolean isLogged = loginManager.isWeixinInstalled();
			csd.showShareDialog(false, tencent.isSupportSSOLogin(activity),
					isLogged, isLogged, true, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 调用js的方法
	@SuppressLint("NewApi")
	public void callJs(WebView webView, String method, boolean hasParams) {
		Log.e("tag", "url=====>" + webView.getUrl());
		// For method "getInfo" with parameters the script is "javascript:(function(){var params
		// =getInfo(); window.jsInterface.getInfo(params);  })()", so jsInterface needs a method
		// with that exact name. The name is inserted as raw script text.
		String script = null;
		if (hasParams) {// 如果有参数，则将参数传递回去
			script = "javascript:" + "(function(){" + "var params =" + method
					+ "(); window.jsInterface." + method + "(params); "
					+ " })()";
		} else {
			script = "javascript:" + "(function(){" + method + "(); "
					+ "window.jsInterface." + method + "(); " + " })()";
		}
		// evaluateJavascript exists from API 19; older devices run the same script through a
		// javascript: URL, and neither path returns the result to the caller.
		if (Build.VERSION.SDK_INT >= 19) {
			webView.evaluateJavascript(script, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					Log.e("tag", "callBack====>" + s);
				}
			});
		} else {
			webView.loadUrl(script);
		}
	}

	/**
	 * 跳转到新闻列表
	 */
	public void goToNewsList() {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity and finishes the screens above it; the "type"
		// extra picks the tab, 0 here and 1 in goToMyTab.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到我的tab
	 */
	public void goToMyTab() {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到收藏列表
	 */
	public void goToFavorites() {
		Intent intent = new Intent(activity, FavoritesActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到消息列表
	 */
	public void goToMessages() {
		Intent intent = new Intent(activity, MessageListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到设置列表
	 */
	public void goToSettings() {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到反馈列表
	 */
	public void goToFeedback() {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到登陆界面
	 */
	public void goToLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	public void goToSignUp() {
		// SmsVerifyActivity serves sign-up, password reset and phone binding, which differ only by
		// the "type" extra: none, 0 and 2.
		Intent intent = new Intent(activity, SmsVerifyActivity.class);
		activity.startActivity(intent);
	}

	public void goToUpdate() {
		Intent intent = new Intent(activity, UpdateActivity.class);
		activity.startActivity(intent);
	}

	public void goToForgetPwd() {
		Intent intent = new Intent(activity, SmsVerifyActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}

	public void goToBindMobile() {
		Intent intent = new Intent(activity, SmsVerifyActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly so the slide animation
		// applies to this transition.
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	public void openIntegral(String url) {
		// The intent is built from the application context but started from the activity, so it
		// opens in the current task without a new-task flag.
		Intent intent = new Intent(AppContext.getContext(), IntegralActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
