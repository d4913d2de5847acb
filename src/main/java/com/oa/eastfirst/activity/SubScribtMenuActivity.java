/*
 * Hosts the channel management screen: a SubScribtView filling the root layout, given the
 * subscribed and unsubscribed lists of ChannelManager2 and the "from" extra. Closing through
 * finish tells ChannelManager2 that channels changed. Notification codes 18 and 19 refresh the
 * view, and 17 and 11 restyle it.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.SubScribtView;

import java.util.ArrayList;

/**
 * 频道管理
 */
public class SubScribtMenuActivity extends BaseActivity {

	private LinearLayout root;
	private SubScribtView subView;
	private ArrayList<TitleInfo> subList;
	private ArrayList<TitleInfo> unsubList;
	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_menu);
		AppContext.applyTheme(this);
		initViews();

	}

	public void initViews() {
        fromType=getIntent().getIntExtra("from", 0);
		root = (LinearLayout) findViewById(R.id.root);
		subView = new SubScribtView(this);
		ChannelManager2 titleCaches = ChannelManager2.getInstance(this);
		// The casts require both getters to return ArrayList instances; any other list type throws
		// ClassCastException here.
		subList = (ArrayList<TitleInfo>) titleCaches.getSubscribedChannels();
		unsubList = (ArrayList<TitleInfo>) titleCaches.getUnsubscribedChannels();
		subView.init(subList, unsubList,fromType);
		subView.showLeftBtn(new SubScribtMenuBackClickListener(this));
		subView.updateNightView();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		subView.setLayoutParams(lp);
		root.addView(subView);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void finish() {
		final ChannelManager2 manager = ChannelManager2.getInstance(this);
		manager.notifyChannelsChanged();
		super.finish();
	}

	@Override
	protected void update(NotifyMsgEntity msg) {
		int code = msg.getCode();
		if (code == 18) {
			subView.update();
		} else if (code == 19) {
			subView.update();
		} else if(code == 17 || code == 11){
			subView.updateNightView();
		}
	}

}
