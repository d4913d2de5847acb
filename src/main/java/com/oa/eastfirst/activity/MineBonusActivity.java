package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.BonusDetailLoader;
import com.oa.eastfirst.account.request.BonusRequest2;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.BonusDetailInfo;

import java.util.List;

/**
 * 我的积分: the account's total bonus ("bonusall" of BonusRequest2) and the way into the points mall
 * (MineBonusLoadThread opens it for result, request code 50; the total is reloaded on return);
 * below, the income (+) or spending (−) details of BonusDetailLoader, querytype 1 or 2.
 */
public class MineBonusActivity extends BaseActivity {

	TextView bonusText;
	/** What MallLauncher.openMallForResult answered, written from MineBonusLoadThread. */
	boolean mallResult;
	private ArrayAdapter<BonusDetailInfo> detailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus);
		bonusText = (TextView) findViewById(R.id.tv_bonus);
		findViewById(R.id.iv_back).setOnClickListener(new MineBonusBackClickListener(this));
		findViewById(R.id.tv_mall).setOnClickListener(new Loader(this));
		detailAdapter = new ArrayAdapter<BonusDetailInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getMem());
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getBonus());
				return row;
			}
		};
		((ListView) findViewById(R.id.lv_bonus_detail)).setAdapter(detailAdapter);
		findViewById(R.id.tv_bonus_earn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetails(1);
			}
		});
		findViewById(R.id.tv_bonus_spend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetails(2);
			}
		});
		loadBonus();
		loadDetails(1);
	}

	/** The first page of income (querytype 1) or spending (2) details; the loader's blank first row is not shown. */
	void loadDetails(int queryType) {
		AccountManager accountManager = AccountManager.getInstance(this);
		if (!accountManager.isLoggedIn()) {
			return;
		}
		new BonusDetailLoader().load(this, accountManager.getAccid(), queryType, 1, new AccountCallback(this, null) {
			@Override
			@SuppressWarnings("unchecked")
			public boolean OnSucess(Object result) {
				detailAdapter.clear();
				for (BonusDetailInfo info : (List<BonusDetailInfo>) result) {
					if (!TextUtils.isEmpty(info.getBonus())) {
						detailAdapter.add(info);
					}
				}
				return super.OnSucess(result);
			}
		});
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
