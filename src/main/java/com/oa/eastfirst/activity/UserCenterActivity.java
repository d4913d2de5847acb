/*
 * Lets a signed-in user edit nickname and gender, enter a friend's invite code, manage bound
 * accounts and log out. One screen swaps between the profile panel and the account-setting panel.
 * Bind state is read by platform number (1 phone, 3 QQ, 4 WeChat, 5 Weibo) from the AccountInfo
 * that AccountManager holds, and is redrawn after each bind or unbind and on notification 8. Save,
 * bind and unbind show the progress dialog and report through ActionCallback, which routes to
 * onActionDone or onActionFailed with an action constant. Without saved login info the activity
 * finishes in onCreate before any view is set up.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.BindAccountRequest;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.account.request.UpdateUserInfoRequest;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.DeviceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

/**
 * 个人资料：修改昵称和性别，填写好友的邀请码，账号设置（绑定手机、QQ(3)、微信(4)、微博(5)、修改密码），退出登录。
 */
public class UserCenterActivity extends BaseActivity {
	/**
	 * Action tags carried by ActionCallback. They pick the toast text and decide whether the
	 * screen closes after success.
	 */
	private static final int ACTION_SAVE = 0;
	private static final int ACTION_UNBIND = 1;
	private static final int ACTION_BIND = 2;

	/**
	 * The bound login for each platform, or null when that platform is not bound; refreshBindState
	 * sets all of them together.
	 */
	LoginInfo qqLoginInfo;
	LoginInfo weixinLoginInfo;
	LoginInfo weiboLoginInfo;
	/** 0 未选，1 男，2 女 */
	int gender;
	ImageView headImageView;

	private LoginInfo loginInfo;
	private LoginInfo mobileLoginInfo;
	private String nickname;
	private String inviteCode;
	private EditText nicknameText;
	private EditText inviteCodeText;
	private View profileLayout;
	private View settingLayout;
	private View saveButton;
	private TextView titleText;
	private WProgressDialog progressDialog;
	/**
	 * Built on the main looper, so notifyUserInfo can be called from any thread.
	 */
	private final UserInfoHandler userInfoHandler = new UserInfoHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_usercenter);
		loginInfo = AccountManager.getInstance(this).getLoginInfo(this);
		// Returning here leaves every view field null, which is why onBackPressed checks
		// settingLayout.
		if (loginInfo == null) {
			finish();
			return;
		}
		progressDialog = WProgressDialog.createDialog(this);
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		saveButton = findViewById(R.id.text_titlebar_right);
		profileLayout = findViewById(R.id.ll_profile);
		settingLayout = findViewById(R.id.ll_account_setting);
		headImageView = (ImageView) findViewById(R.id.iv_usr_image);
		nicknameText = (EditText) findViewById(R.id.edit_nickname);
		inviteCodeText = (EditText) findViewById(R.id.edit_invite_code);
		findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new UserCenterBackClickListener(this));
		saveButton.setOnClickListener(new UserCenterClickListener(this));
		findViewById(R.id.rl_bound_account).setOnClickListener(new AccountSettingClickListener(this));
		findViewById(R.id.rl_qq).setOnClickListener(new QQBindClickListener(this));
		findViewById(R.id.rl_wechat).setOnClickListener(new WeixinBindClickListener(this));
		findViewById(R.id.rl_sina).setOnClickListener(new WeiboBindClickListener(this));
		settingLayout.setOnClickListener(new EmptyClickListener(this));
		findViewById(R.id.rl_mobile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bound phone makes this row do nothing; only an unbound phone opens SMS
				// verification.
				if (mobileLoginInfo == null) {
					performAction(2);
				}
			}
		});
		findViewById(R.id.rl_modify_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, UpdateActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		findViewById(R.id.btn_exit_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved account info is cleared before the result is set and the screen closes.
				AccountManager.getInstance(UserCenterActivity.this).clearAccountInfo(UserCenterActivity.this);
				setResult(RESULT_OK);
				finish();
			}
		});

		((TextView) findViewById(R.id.tv_accountname)).setText(loginInfo.getAccount());
		nicknameText.setText(loginInfo.getNickname());
		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		// The listener is attached before the initial check, so restoring the saved gender also
		// calls it.
		sexGroup.setOnCheckedChangeListener(new GenderCheckedChangeListener(this));
		gender = loginInfo.getSex();
		// Gender 1 and 2 each select a button. Any other value, 0 included, leaves both unchecked
		// and sets the default head icon.
		if (gender == 1) {
			sexGroup.check(R.id.radio_boy);
		} else if (gender == 2) {
			sexGroup.check(R.id.radio_girl);
		} else {
			headImageView.setImageResource(R.drawable.headicon_default);
		}
		// A non-empty figure URL loads the user's picture into the head image.
		if (!TextUtils.isEmpty(loginInfo.getFigureurl())) {
			AccountManager.getInstance(this).loadUserImage(headImageView, loginInfo);
		}
		refreshBindState();
	}

	@Override
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		// 8：绑定或解绑后账号已保存
		if (notifyMsgEntity.getCode() == 8) {
			refreshBindState();
		}
	}

	/** 读出各平台的绑定并显示 */
	private void refreshBindState() {
		AccountInfo accountInfo = AccountManager.getInstance(this).getAccountInfo(this);
		// A missing AccountInfo gives a null map, which boundInfo treats as nothing bound on every
		// platform.
		Map<Integer, LoginInfo> infos = accountInfo == null ? null : accountInfo.getLoginInfos();
		mobileLoginInfo = boundInfo(infos, 1);
		// 修改密码只对手机账号
		findViewById(R.id.rl_modify_pwd).setVisibility(mobileLoginInfo == null ? View.GONE : View.VISIBLE);
		qqLoginInfo = boundInfo(infos, 3);
		weixinLoginInfo = boundInfo(infos, 4);
		weiboLoginInfo = boundInfo(infos, 5);
		((TextView) findViewById(R.id.tv_phone)).setText(mobileLoginInfo == null
				? getString(R.string.ls_unbound) : mobileLoginInfo.getAccount());
		((TextView) findViewById(R.id.tv_qq)).setText(qqLoginInfo == null ? R.string.ls_unbound : R.string.ls_bound);
		((TextView) findViewById(R.id.tv_wechat)).setText(weixinLoginInfo == null ? R.string.ls_unbound : R.string.ls_bound);
		((TextView) findViewById(R.id.tv_sina)).setText(weiboLoginInfo == null ? R.string.ls_unbound : R.string.ls_bound);
	}

	/** 账号里保存的平台登录信息都是服务器给出的已绑定账号 */
	private static LoginInfo boundInfo(Map<Integer, LoginInfo> infos, int platform) {
		// Keys are platform numbers. Any info found is marked as binding before it is returned, so
		// the caller gets either a bound entry or null.
		LoginInfo info = infos == null ? null : infos.get(platform);
		if (info != null) {
			info.setBinding(true);
		}
		return info;
	}

	@Override
	public void onBackPressed() {
		// Back closes the setting panel first, and the null check covers the early finish in
		// onCreate.
		if (settingLayout != null && settingLayout.getVisibility() == View.VISIBLE) {
			showSetting(false);
			return;
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void showSetting(boolean show) {
		// The save button is hidden while the setting panel is open, so a save can start only from
		// the profile panel.
		settingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		profileLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		saveButton.setVisibility(show ? View.GONE : View.VISIBLE);
		titleText.setText(show ? R.string.ls_account_setting : R.string.ls_usercenter_title);
	}

	/** 1 账号设置，2 绑定手机，3 绑定 QQ，4 绑定微信，5 绑定微博 */
	void performAction(int action) {
		switch (action) {
		case 1:
			showSetting(true);
			break;
		case 2:
			// Type 2 asks SmsVerifyActivity to bind a phone rather than sign in.
			Intent intent = new Intent(this, SmsVerifyActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case 3:
			// The dialog stays up until BindAuthListener reports success, failure or cancel. User
			// type 3 is passed on to the login request.
			progressDialog.show();
			QQLoginActivity.getTencent(this).login(this, "all", new BindAuthListener(3));
			break;
		// Covers 4, 5 and any other number: no request is made, and only the cancelled toast
		// appears.
		default:
			// 微信和微博没有可用的授权 SDK，按取消处理
			MToast.showToast(this, "已取消绑定", 0);
			break;
		}
	}

	/** 确认后解除绑定 */
	void unbind(LoginInfo info, String stat) {
		// The login dialog is reused, with its message and button text changed for unbinding.
		LoginDialog dialog = new LoginDialog(this);
		((TextView) dialog.findViewById(R.id.tv_msg)).setText(R.string.ls_unbind_message);
		((TextView) dialog.findViewById(R.id.tv_login)).setText(R.string.ls_unbind);
		dialog.setLoginListener(new UnbindDialogListener(this, stat, info, dialog));
		dialog.show();
	}

	void unbindAccount(LoginInfo info) {
		progressDialog.show();
		// Sends the account's own id with the bound account and its platform, and the reply is
		// handled as ACTION_UNBIND.
		new BindAccountRequest().requestBindAccount(this, AccountManager.getInstance(this).getAccid(),
				info.getAccount(), info.getPlatform(), new ActionCallback(this, ACTION_UNBIND));
	}

	void collectUserInfo() {
		// Both values are trimmed, so a nickname of only spaces becomes empty and checkUserInfo
		// rejects it.
		nickname = nicknameText.getText().toString().trim();
		inviteCode = inviteCodeText.getText().toString().trim();
	}

	boolean checkUserInfo() {
		if (TextUtils.isEmpty(nickname)) {
			MToast.showToast(this, "昵称不能为空", 0);
			return false;
		}
		return true;
	}

	void updateUserInfo() {
		progressDialog.show();
		// The profile save and the invite-code post are sent independently. Only the save callback
		// closes the screen, which can happen before the invite reply arrives.
		new UpdateUserInfoRequest().requestUpdateUserInfo(this, AccountManager.getInstance(this).getAccid(),
				gender, nickname, new ActionCallback(this, ACTION_SAVE));
		if (!TextUtils.isEmpty(inviteCode)) {
			// 填写了好友的邀请码：提交并提示获得的积分
			RequestParams params = new RequestParams();
			// The invite code is sent with the account id and the device id.
			params.put("accid", AccountManager.getInstance(this).getAccid());
			params.put("code", inviteCode);
			params.put("imei", DeviceUtil.getDeviceId(this));
			new AsyncHttpClient().post(this, ApiUrls.typeInvitationCodeUrl, params, new InviteCodeResponseHandler(this));
		}
	}

	private void onActionDone(int action) {
		progressDialog.dismiss();
		// A successful save sends the login info read again from AccountManager, sets RESULT_OK
		// and closes the screen. Bind and unbind keep the screen open and redraw the bound rows.
		if (action == ACTION_SAVE) {
			MToast.showToast(this, "保存成功", 0);
			userInfoHandler.notifyUserInfo(AccountManager.getInstance(this).getLoginInfo(this));
			setResult(RESULT_OK);
			finish();
			return;
		}
		MToast.showToast(this, action == ACTION_BIND ? "绑定成功" : "解绑成功", 0);
		refreshBindState();
	}

	private void onActionFailed(int action, String message) {
		progressDialog.dismiss();
		// An empty message falls back by action. For example, ACTION_UNBIND with null gives 解绑失败,
		// and ACTION_SAVE gives 保存失败.
		if (TextUtils.isEmpty(message)) {
			message = action == ACTION_SAVE ? "保存失败" : action == ACTION_BIND ? "绑定失败" : "解绑失败";
		}
		MToast.showToast(this, message, 0);
	}

	/** 在主线程发出资料已修改的通知（码 7，数据为登录信息） */
	class UserInfoHandler extends Handler {
		UserInfoHandler() {
			super(Looper.getMainLooper());
		}

		void notifyUserInfo(Object data) {
			// The runnable runs on the main thread whatever thread calls this.
			post(new NotifyRunnable(this, data));
		}
	}

	class ActionCallback extends AccountCallback {
		final int action;

		ActionCallback(Context context, int action) {
			super(context, null);
			this.action = action;
		}

		/**
		 * Both success variants lead to onActionDone and ignore any result object. Every handler
		 * here returns true.
		 */
		@Override
		public boolean OnSucess() {
			onActionDone(action);
			return true;
		}

		@Override
		public boolean OnSucess(Object result) {
			return OnSucess();
		}

		@Override
		public boolean onError(int errorCode, String message) {
			onActionFailed(action, message);
			return true;
		}

		@Override
		public boolean onError() {
			onActionFailed(action, null);
			return true;
		}

		@Override
		public boolean onNotWorkError() {
			// A network failure gets its own message instead of the fallback for its action.
			onActionFailed(action, "网络连接失败");
			return true;
		}
	}

	/** QQ 授权结果：成功后把这个 QQ 绑定到当前账号（来源 8） */
	class BindAuthListener implements IUiListener {
		final int userType;

		BindAuthListener(int userType) {
			this.userType = userType;
		}

		@Override
		public void onComplete(Object response) {
			try {
				// The cast and getString throw if the response is not a JSON object or has no
				// openid, and the catch turns that into a bind failure, which also dismisses the
				// dialog. optString gives an empty string when the nickname or picture is missing.
				JSONObject json = (JSONObject) response;
				// The current account id is sent together with the QQ openid and the user type
				// given at construction.
				new LoginRequest().requestLogin(UserCenterActivity.this,
						AccountManager.getInstance(UserCenterActivity.this).getAccid(), json.getString("openid"),
						userType, json.optString("nickname"), json.optString("figureurl_qq_2"), 0, "", "",
						new ActionCallback(UserCenterActivity.this, ACTION_BIND), 8);
			} catch (Exception e) {
				e.printStackTrace();
				onActionFailed(ACTION_BIND, null);
			}
		}

		@Override
		public void onError(UiError error) {
			// Authorization errors take the same bind-failure path, with the default message.
			onActionFailed(ACTION_BIND, null);
		}

		@Override
		public void onCancel() {
			// Cancel only dismisses the dialog and shows a toast; no request is made.
			progressDialog.dismiss();
			MToast.showToast(UserCenterActivity.this, "已取消绑定", 0);
		}
	}
}
