package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.BonusRequest2;
import com.oa.eastfirst.base.BaseActivity;

/**
 * 我的积分: the account's total bonus ("bonusall" of BonusRequest2) and the way into the points mall
 * (MineBonusLoadThread opens it for result, request code 50; the total is reloaded on return).
 */
public class MineBonusActivity extends BaseActivity {

	TextView bonusText;
	/** What MallLauncher.openMallForResult answered, written from MineBonusLoadThread. */
	boolean mallResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus);
		bonusText = (TextView) findViewById(R.id.tv_bonus);
		findViewById(R.id.iv_back).setOnClickListener(new MineBonusBackClickListener(this));
		findViewById(R.id.tv_mall).setOnClickListener(new Loader(this));
		loadBonus();
	}

	/** Asks the server for the logged-in account's total; without a login nothing is asked. */
	void loadBonus() {
		AccountManager accountManager = AccountManager.getInstance(this);
		if (!accountManager.isLoggedIn()) {
			return;
		}
		new BonusRequest2().requestBonus(this, accountManager.getAccid(), new AccountCallback(this, null) {
			@Override
			public boolean OnSucess(Object result) {
				bonusText.setText(String.valueOf(result));
				return super.OnSucess(result);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50) {
			loadBonus();
		}
	}

	/** The mall button: the signed mall URL needs the network, so it is opened on a worker thread. */
	static class Loader implements View.OnClickListener {
		final MineBonusActivity owner;

		Loader(MineBonusActivity owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			new MineBonusLoadThread(this).start();
		}
	}
}
