/*
 * Shows the offline news for one entry picked from the read list. The entry arrives as the
 * "newsinfo" extra. Its tag name becomes the title, and loading is handed to an
 * OfflineDetailLoader on the shared thread pool, built from the entry and this activity. Like the
 * read screen, it refreshes the adapter when resumed and recreates itself on notification code 17
 * when the API level is at least 11.
 */
package com.oa.eastfirst.activity.offline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.OfflineNewsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

public class OfflineReadDetailActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	ListView listView;
	OfflineNewsAdapter adapter;
	List<OffLineNewsInfo> newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views use it.
		if (BaseApplication.isNightMode) {
			setTheme(R.style.account_parent_night);
		} else {
			setTheme(R.style.account_parent_day);
		}
		setContentView(R.layout.activity_offline_read_detail);
		AppContext.applyTheme(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null unless something has assigned it, so the refresh is skipped in that
		// case.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		super.update(notifyMsgEntity);
		int code = notifyMsgEntity.getCode();
		if (code == 17 && Build.VERSION.SDK_INT >= 11) {
			recreate();
		}

	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview);
		backButton.setOnClickListener(clickListener);
		Intent intent = getIntent();
		OffLineNewsInfo alarm = (OffLineNewsInfo) intent.getSerializableExtra("newsinfo");
		// Without the extra, the title stays unset and no load is started.
		if (alarm != null) {
			titleText.setText(alarm.getTagName());
			loadNewsDetail(alarm);
		}

	}

	private void loadNewsDetail(OffLineNewsInfo waKuangItemInfo) {
		ThreadPools.getExecutor().execute(new OfflineDetailLoader(this, waKuangItemInfo));
	}

	/**
	 * Assigned at construction, before onCreate, so initViews can attach it to the back button.
	 */
	View.OnClickListener clickListener = new BackClickListener(this);

}
