/*
 * Phone verification for resetting a password, registering or binding a phone. Asking for a code
 * chains two requests: a check of whether the number is registered, then the SMS request, which
 * starts a 60 s countdown on the button. Submitting first verifies the code and then resets, binds
 * or registers; a registration is followed by a login with the new account and a gift request.
 * Each request gets a StepCallback tagged with an ACTION_ constant, which routes the first success
 * to onStepDone and any failure to onStepFailed. One progress dialog is shared across these steps.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountLoginRequest;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.account.request.PhoneRegisterCheckRequest;
import com.oa.eastfirst.account.request.PushDialogListener;
import com.oa.eastfirst.account.request.RegisterGiftRequest;
import com.oa.eastfirst.account.request.RegisterRequest;
import com.oa.eastfirst.account.request.SmsCodeRequest;
import com.oa.eastfirst.account.request.VerifySmsCodeRequest;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;

/**
 * 短信验证页。Intent extra "type"：0 找回密码，1 注册（默认），2 绑定手机；"from" 为打开来源。
 */
public class SmsVerifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Step tags carried by StepCallback; onStepDone switches on them to choose the next request.
	 */
	private static final int ACTION_CHECK = 0;
	private static final int ACTION_CODE = 1;
	private static final int ACTION_SUBMIT = 2;
	private static final int ACTION_LOGIN = 3;
	private static final int ACTION_VERIFY = 4;

	/**
	 * 0 reset, 1 register, 2 bind; it is also sent as a string with the code requests.
	 */
	int type;
	int fromSource;
	private EditText phoneText;
	private EditText codeText;
	private EditText passwordText;
	private EditText repasswordText;
	private EditText nicknameText;
	private RadioGroup sexGroup;
	private Button codeButton;
	private WProgressDialog progressDialog;
	/**
	 * Set when a code has been sent; cancelled in onDestroy so that it stops updating the button.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 1);
		fromSource = getIntent().getIntExtra("from", 0);
		// Only registration uses the register layout. Reset and bind share the other layout, where
		// fields it lacks come back null.
		setContentView(type == 1 ? R.layout.mine_register : R.layout.mine_resetpassword);
		if (type == 2) {
			((TextView) findViewById(R.id.text_titlebar_title)).setText(R.string.ls_bind_mobile_title);
		}
		phoneText = (EditText) findViewById(R.id.edit_accountname);
		codeText = (EditText) findViewById(R.id.edit_identifyCode);
		passwordText = (EditText) findViewById(R.id.edit_password);
		repasswordText = (EditText) findViewById(R.id.edit_repassword);
		nicknameText = (EditText) findViewById(R.id.edit_nickname);
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		codeButton = (Button) findViewById(R.id.btn_getIdentifyCode);
		codeButton.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(this);
		progressDialog = WProgressDialog.createDialog(this);
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.imgbtn_titlebar_left) {
			onBackPressed();
		} else if (id == R.id.btn_getIdentifyCode) {
			if (isPhoneValid()) {
				// The dialog stays up through both the check and the code request, and is closed
				// by the code step or by a failure.
				progressDialog.show();
				new PhoneRegisterCheckRequest().checkRegistered(this, getPhone(),
						new StepCallback(this, ACTION_CHECK));
			}
		} else if (id == R.id.btn_submit) {
			if (isInputValid()) {
				submit();
			}
		}
	}

	private String getPhone() {
		return phoneText.getText().toString().trim();
	}

	private boolean isPhoneValid() {
		// A 1 followed by ten digits, e.g. "1" plus "2345678901"; the text is trimmed first.
		if (!getPhone().matches("1\\d{10}")) {
			MToast.showToast(this, "请输入正确的手机号", 0);
			return false;
		}
		return true;
	}

	private boolean isInputValid() {
		if (!isPhoneValid()) {
			return false;
		}
		if (TextUtils.isEmpty(codeText.getText().toString().trim())) {
			MToast.showToast(this, "请输入验证码", 0);
			return false;
		}
		String password = passwordText.getText().toString();
		// The length is checked on untrimmed text, so spaces count.
		if (password.length() < 6) {
			MToast.showToast(this, "密码不能少于6位", 0);
			return false;
		}
		// The null checks let the same validation run on layouts that lack these fields.
		if (repasswordText != null && !password.equals(repasswordText.getText().toString())) {
			MToast.showToast(this, "两次输入的密码不一致", 0);
			return false;
		}
		if (nicknameText != null && TextUtils.isEmpty(nicknameText.getText().toString().trim())) {
			MToast.showToast(this, "请输入昵称", 0);
			return false;
		}
		return true;
	}

	/** 先核对验证码 */
	private void submit() {
		progressDialog.show();
		new VerifySmsCodeRequest().verifySmsCode(this, getPhone(), String.valueOf(type),
				codeText.getText().toString().trim(), new StepCallback(this, ACTION_VERIFY));
	}

	/** 验证码核对后提交：重置密码、绑定手机或注册 */
	private void submitVerified() {
		String phone = getPhone();
		String code = codeText.getText().toString().trim();
		String password = passwordText.getText().toString();
		StepCallback callback = new StepCallback(this, ACTION_SUBMIT);
		if (type == 0) {
			new PushDialogListener().resetPassword(this, phone, password, code, callback);
		} else if (type == 2) {
			new AccountLoginRequest().login(this, AccountManager.getInstance(this).getAccid(), phone, 1,
					password, code, callback);
		} else {
			int checkedId = sexGroup.getCheckedRadioButtonId();
			// 1 for boy, 2 for girl, and 0 when neither button is checked.
			int sex = checkedId == R.id.radio_boy ? 1 : (checkedId == R.id.radio_girl ? 2 : 0);
			new RegisterRequest().register(this, phone, code, sex,
					nicknameText.getText().toString().trim(), password, callback);
		}
	}

	/** 验证码已发出：按钮倒计时 60 秒 */
	private void startCountDown() {
		codeButton.setEnabled(false);
		// Runs 60000 ms and ticks every 1000 ms; the label shows whole seconds by integer
		// division, e.g. 59500 ms shows 59秒.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				codeButton.setText((millisUntilFinished / 1000) + "秒");
			}

			@Override
			public void onFinish() {
				codeButton.setEnabled(true);
				codeButton.setText(R.string.ls_get_code);
			}
		}.start();
	}

	/** 各步请求完成后 */
	private void onStepDone(int action, Object result) {
		switch (action) {
		case ACTION_VERIFY:
			submitVerified();
			break;
		case ACTION_CHECK:
			// Compared by identity with REGISTERED, so any other result, including null, counts as
			// not registered.
			boolean registered = result == PhoneRegisterCheckRequest.RegisterStatus.REGISTERED;
			// A reset needs an existing account; registering and binding need a number that is not
			// registered yet.
			if (type == 0 && !registered) {
				progressDialog.dismiss();
				MToast.showToast(this, "该手机号未注册", 0);
			} else if (type != 0 && registered) {
				progressDialog.dismiss();
				MToast.showToast(this, "该手机号已注册", 0);
			} else {
				new SmsCodeRequest().requestSmsCode(this, getPhone(), String.valueOf(type),
						new StepCallback(this, ACTION_CODE));
			}
			break;
		case ACTION_CODE:
			progressDialog.dismiss();
			MToast.showToast(this, "验证码已发送", 0);
			startCountDown();
			break;
		case ACTION_SUBMIT:
			if (type == 1) {
				// 注册成功后用新账号登录
				new LoginRequest().login(this, getPhone(), passwordText.getText().toString(), false,
						new StepCallback(this, ACTION_LOGIN));
				// Returns before the dialog is dismissed, so it stays up until the login step
				// ends.
				return;
			}
			progressDialog.dismiss();
			MToast.showToast(this, type == 0 ? "密码重置成功" : "绑定成功", 0);
			finishDone();
			break;
		case ACTION_LOGIN:
			progressDialog.dismiss();
			MToast.showToast(this, "注册成功", 0);
			// Uses the application context because the activity finishes right after this call.
			new RegisterGiftRequest().requestRegisterGift(this, new GiftCallback(getApplicationContext()));
			finishDone();
			break;
		}
	}

	private void finishDone() {
		// RESULT_OK tells the caller that the reset, bind or registration went through.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void onStepFailed(int action, String message) {
		progressDialog.dismiss();
		if (TextUtils.isEmpty(message)) {
			// A default is chosen by step when the server gives no message, e.g. a failed
			// ACTION_CODE shows 获取验证码失败.
			message = action == ACTION_CHECK || action == ACTION_CODE ? "获取验证码失败"
					: action == ACTION_LOGIN ? "登录失败" : "提交失败，请检查验证码";
		}
		MToast.showToast(this, message, 0);
	}

	/** 一步请求的结果，转给 onStepDone / onStepFailed */
	class StepCallback extends AccountCallback {
		final int action;
		/**
		 * Only the first success report is handled, so a step cannot run twice for the same
		 * request.
		 */
		boolean done;

		StepCallback(Context context, int action) {
			super(context, null);
			this.action = action;
		}

		@Override
		public boolean OnSucess() {
			// 有的请求先报完成再报结果，只处理一次
			if (!done) {
				done = true;
				onStepDone(action, null);
			}
			return true;
		}

		@Override
		public boolean OnSucess(Object result) {
			if (!done) {
				done = true;
				onStepDone(action, result);
			}
			return true;
		}

		@Override
		public boolean onError(int errorCode, String message) {
			// Errors are not guarded by done, so each error report shows a toast.
			onStepFailed(action, message);
			return true;
		}

		@Override
		public boolean onError() {
			onStepFailed(action, null);
			return true;
		}

		@Override
		public boolean onNotWorkError() {
			onStepFailed(action, "网络连接失败");
			return true;
		}
	}

	/** 新用户注册礼包：提示获得的积分 */
	static class GiftCallback extends AccountCallback {
		GiftCallback(Context context) {
			super(context, null);
		}

		@Override
		public boolean OnSucess(Object point) {
			// %s prints the point value through its string form, whatever its type.
			MToast.showToast(context, String.format("恭喜您获得%s积分", point), 0);
			return true;
		}
	}
}
