/*
 * Signs the user in either with an account and password through LoginRequest, or with QQ through
 * Tencent authorization followed by ThirdPartyLoginRequest. Both routes report to
 * LoginResultCallback, which posts a login notification on the main thread and closes the page
 * through onLoginSuccess. Saved credentials of a password account fill the form on open, and again
 * after a password reset notification. A login can also be noticed from an account notification,
 * or in onResume after a WeChat attempt flagged by methodFourStarted, so onLoginSuccess may run
 * more than once.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.account.request.ThirdPartyLoginRequest;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.account.thirdplatfom.login.ThirdLoginManager;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录页：账号密码登录，QQ(3)/微信(4)/微博(5)登录，注册和找回密码入口。
 * Intent extra "from" 为打开来源，原样传给短信验证页；来源 5 时登录后打开 "extra" 给出的活动页。
 */
public class LoginActivity extends BaseActivity {

	/** 微信登录已发起，回到本页时检查结果 */
	boolean methodFourStarted;
	/** 账号输入框 */
	EditText accountText;
	/** 记住密码 */
	CheckBox rememberCheck;
	/** 保存过的账号登录信息，没有时为 null */
	LoginInfo passwordView;
	/**
	 * This value is sent to LoginRequest as it stands at the moment the login button is pressed.
	 */
	boolean rememberPassword;
	/**
	 * The opening source comes from the "from" extra and is 0 when that extra is absent; only the
	 * value 5 changes what happens after a login here.
	 */
	int fromSource;

	private EditText passwordText;
	private WProgressDialog progressDialog;
	private NotifyHandler notifyHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_login);
		fromSource = getIntent().getIntExtra("from", 0);
		notifyHandler = new NotifyHandler();
		accountText = (EditText) findViewById(R.id.edit_accountname);
		passwordText = (EditText) findViewById(R.id.edit_password);
		rememberCheck = (CheckBox) findViewById(R.id.cb_rempwd);
		findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new LoginBackListener(this));
		findViewById(R.id.btn_login).setOnClickListener(new LoginSubmitListener(this));
		findViewById(R.id.tv_register).setOnClickListener(new LoginRegisterClickListener(this));
		findViewById(R.id.tv_forgpwd).setOnClickListener(new LoginSmsClickListener(this));
		findViewById(R.id.btn_qq).setOnClickListener(new LoginMethodThreeListener(this));
		findViewById(R.id.btn_wx).setOnClickListener(new LoginMethodFourListener(this));
		findViewById(R.id.btn_sina).setOnClickListener(new LoginMethodFiveListener(this));
		rememberCheck.setOnCheckedChangeListener(new LoginRememberCheckListener(this));
		fillSavedAccount();
		passwordText.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	/** 用保存的账号（注册或重置密码后留下的）填写输入框 */
	private void fillSavedAccount() {
		LoginInfo info = AccountManager.getInstance(this).getLoginInfo(this);
		// Only a saved login with platform 1 is used, so a record left by a third-party login
		// leaves the form empty.
		passwordView = (info != null && info.getPlatform() == 1) ? info : null;
		if (passwordView == null) {
			return;
		}
		accountText.setText(passwordView.getAccount());
		// The password is filled and the box ticked only when the record asked to remember the
		// password and actually holds one.
		if (passwordView.isRemPwd() && !TextUtils.isEmpty(passwordView.getPassword())) {
			passwordText.setText(passwordView.getPassword());
			rememberCheck.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从微信回来：登录成功由账号通知关闭本页，否则只收起进度框
		if (methodFourStarted) {
			methodFourStarted = false;
			dismissProgress();
			if (AccountManager.getInstance(this).isLoggedIn()) {
				onLoginSuccess();
			}
		}
	}

	@Override
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		int code = notifyMsgEntity.getCode();
		// Code 0 counts only if the account manager also reports a login, so a code 0 arriving
		// while logged out is ignored.
		if (code == 0 && AccountManager.getInstance(this).isLoggedIn()) {
			// 在本页或注册页登录成功
			onLoginSuccess();
		} else if (code == 5) {
			// 重置密码后填入新的账号
			passwordText.setText("");
			fillSavedAccount();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/** 登录完成：返回 RESULT_OK 并关闭 */
	void onLoginSuccess() {
		dismissProgress();
		// Several paths can reach this method; once the page is finishing, a later call only
		// closes the progress dialog, so the result and the banner page are not repeated.
		if (isFinishing()) {
			return;
		}
		setResult(RESULT_OK);
		String extra = getIntent().getStringExtra("extra");
		if (fromSource == 5 && !TextUtils.isEmpty(extra)) {
			// 从活动横幅来：登录后打开活动页
			Intent intent = new Intent(this, IntegralActivity.class);
			// The same address goes into both rurl and url; with SOURCE_BANNER and a non-empty
			// rurl, IntegralActivity fetches the signed auto-login url first and does not load
			// url.
			intent.putExtra("rurl", extra);
			intent.putExtra("url", extra);
			intent.putExtra("source", IntegralActivity.SOURCE_BANNER);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/** 第三方授权被取消 */
	void onLoginCancel() {
		dismissProgress();
		MToast.showToast(this, "已取消登录", 0);
	}

	/** 3 QQ（经 Tencent 授权），4 微信，5 微博：微信和微博没有可用的授权 SDK，按取消处理 */
	void loginWithMethod(int method) {
		switch (method) {
		case 3:
			showProgress();
			// Tencent reports to a QQAuthListener built with user type 3, which later becomes the
			// userType of the server login.
			QQLoginActivity.getTencent(this).login(this, "all", new QQAuthListener(3));
			break;
		case 4:
			// Without WeChat the user is told and no progress dialog is shown; with it, the
			// attempt ends as a cancel.
			if (!ThirdLoginManager.getInstance(this).isWeixinInstalled()) {
				MToast.showToast(this, "本机未安装微信，无法登录", 0);
				return;
			}
			onLoginCancel();
			break;
		// Method 5 and any other value also end as a cancel.
		default:
			onLoginCancel();
			break;
		}
	}

	void clearErrors() {
		accountText.setError(null);
		passwordText.setError(null);
	}

	boolean isInputValid() {
		// The account is trimmed but the password is not, so a password made only of spaces
		// passes; for an account of "  " the error goes on the account field and focus moves
		// there.
		if (TextUtils.isEmpty(accountText.getText().toString().trim())) {
			accountText.setError("请输入账号");
			accountText.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(passwordText.getText().toString())) {
			passwordText.setError("请输入密码");
			passwordText.requestFocus();
			return false;
		}
		return true;
	}

	void submitLogin() {
		String account = accountText.getText().toString().trim();
		String password = passwordText.getText().toString();
		showProgress();
		new LoginRequest().login(this, account, password, rememberPassword,
				new LoginResultCallback(this, progressDialog));
	}

	private void showProgress() {
		// The dialog is created on first need. dismissProgress checks for null because a cancel
		// can arrive before any dialog exists.
		if (progressDialog == null) {
			progressDialog = WProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 在主线程发出登录通知（码 7，数据为 accid） */
	class NotifyHandler extends Handler {
		NotifyHandler() {
			// Bound to the main looper, so notifyLogin can be called from any thread and the
			// notification is still sent on the UI thread.
			super(Looper.getMainLooper());
		}

		void notifyLogin(Object data) {
			post(new NotifyMessageRunnable(this, data));
		}
	}

	/** 登录请求的结果 */
	class LoginResultCallback extends AccountCallback {
		LoginResultCallback(Context context, Dialog dialog) {
			super(context, dialog);
		}

		@Override
		public boolean OnSucess(Object result) {
			super.OnSucess(result);
			MToast.showToast(LoginActivity.this, "登录成功", 0);
			// The accid is read after the base class has handled the result, and is posted as the
			// notification data before the page closes.
			notifyHandler.notifyLogin(AccountManager.getInstance(LoginActivity.this).getAccid());
			onLoginSuccess();
			return true;
		}

		@Override
		public boolean onError(int errorCode, String message) {
			dismissProgress();
			// An empty server message falls back to the generic failure text.
			MToast.showToast(LoginActivity.this, TextUtils.isEmpty(message) ? "登录失败" : message, 0);
			return true;
		}

		@Override
		public boolean onError() {
			dismissProgress();
			MToast.showToast(LoginActivity.this, "登录失败", 0);
			return true;
		}

		@Override
		public boolean onNotWorkError() {
			dismissProgress();
			MToast.showToast(LoginActivity.this, "网络连接失败", 0);
			return true;
		}
	}

	/** QQ 授权结果：成功后用 openid 向服务器登录 */
	class QQAuthListener implements IUiListener {
		final int userType;

		QQAuthListener(int userType) {
			this.userType = userType;
		}

		@Override
		public void onComplete(Object response) {
			try {
				// A response that is not a JSONObject, or one without openid, throws here and
				// lands in the catch, which ends the attempt like an error.
				JSONObject json = (JSONObject) response;
				String openid = json.getString("openid");
				String token = json.optString("access_token");
				// openid is passed both as the id and again after the token; the profile fields
				// use optString, so missing ones arrive as empty strings.
				new ThirdPartyLoginRequest().requestThirdPartyLogin(LoginActivity.this, openid, userType,
						json.optString("nickname"), json.optString("figureurl_qq_2"), 0, token, openid,
						new LoginResultCallback(LoginActivity.this, progressDialog));
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgress();
				MToast.showToast(LoginActivity.this, "登录失败", 0);
			}
		}

		@Override
		public void onError(UiError error) {
			dismissProgress();
			MToast.showToast(LoginActivity.this, "登录失败", 0);
		}

		@Override
		public void onCancel() {
			onLoginCancel();
		}
	}
}
