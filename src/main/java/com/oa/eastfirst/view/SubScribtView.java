/*
 * Shows a subscription catalog: a left list of first-level categories loaded through
 * SubscribeManager, and a right list with the chosen category's items. init wires the left adapter
 * to the shared levels list and starts the load. Its success callback refills that list and calls
 * showLevel, which sets each item's flag through markSubscribed and then builds a fresh catalog
 * adapter. update and updateNightView redraw the lists in place.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.subscribe.SubscribeCatalogAdapter;
import com.oa.eastfirst.adapter.subscribe.SubscribeFirstLevelAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.SubscribeDataCallback;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;
import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;
import com.oa.eastfirst.support.SubscribeManager;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅目录：左边一级分类（SubscribeManager），右边所选分类的订阅项，可就地订阅或取消。
 */
public class SubScribtView extends LinearLayout {
	Activity activity;
	List<TitleInfo> subscribed;
	List<TitleInfo> others;
	int from;
	/**
	 * Index of the category shown; kept across reloads so a refreshed list reopens the same
	 * category while it still exists.
	 */
	int selectedLevel = 0;
	/**
	 * This same list object backs levelAdapter, so the load callback fills it in place instead of
	 * replacing it.
	 */
	List<SubscribeFirstLevelInfo> levels = new ArrayList<SubscribeFirstLevelInfo>();
	SubscribeFirstLevelAdapter levelAdapter;
	SubscribeCatalogAdapter catalogAdapter;
	View titleBar;
	ImageView leftButton;
	ListView levelList;
	ListView catalogList;

	public SubScribtView(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(R.layout.layout_subscribt, this, true);
		titleBar = findViewById(R.id.titlebar);
		leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		levelList = (ListView) findViewById(R.id.list_catagory);
		catalogList = (ListView) findViewById(R.id.list_catalog);
	}

	/** subscribed/others：ChannelManager2 的已订阅和其他频道；from：订阅统计的来源。 */
	public void init(List<TitleInfo> subscribed, List<TitleInfo> others, int from) {
		this.subscribed = subscribed;
		this.others = others;
		this.from = from;
		// The adapter must exist before the load starts, because the success callback reaches
		// showLevel, which uses it.
		levelAdapter = new SubscribeFirstLevelAdapter(activity, levels, R.layout.item_subscribt_catagory);
		levelList.setAdapter(levelAdapter);
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showLevel(position);
			}
		});
		SubscribeManager.getInstance(activity).loadSubscribeList(new SubscribeDataCallback() {
			@Override
			public void onSuccess(ArrayList<SubscribeFirstLevelInfo> list) {
				levels.clear();
				levels.addAll(list);
				// A stale index falls back to the first category: with selectedLevel 3 and two
				// categories loaded, category 0 is shown. An empty list makes showLevel return
				// without drawing.
				showLevel(selectedLevel < levels.size() ? selectedLevel : 0);
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Out-of-range positions are ignored, including any position while nothing is loaded.
	 */
	void showLevel(int position) {
		if (position >= levels.size()) {
			return;
		}
		selectedLevel = position;
		levelAdapter.setSelectedPosition(position);
		levelAdapter.notifyDataSetChanged();
		List<SubscribeSecondLevelInfo> subList = levels.get(position).getSub_list();
		markSubscribed(subList);
		catalogAdapter = new SubscribeCatalogAdapter(activity, subList, subscribed, others, from);
		catalogList.setAdapter(catalogAdapter);
	}

	/** 服务器不带订阅标记：按标题在已订阅频道中查找。 */
	void markSubscribed(List<SubscribeSecondLevelInfo> subList) {
		if (subList == null || subscribed == null) {
			return;
		}
		for (SubscribeSecondLevelInfo info : subList) {
			// The flag is 1 when the title is found among the subscribed channels (index 0 or
			// more), otherwise 0. It is rewritten on every call, so an item dropped from the
			// channels goes back to 0.
			info.setIsSubscribt(AppContext.indexOfChannel(subscribed, info.getTitle()) >= 0 ? 1 : 0);
		}
	}

	public void showLeftBtn(View.OnClickListener listener) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(listener);
	}

	/** 频道增删后（通知 18/19）重设订阅标记并重绘。 */
	public void update() {
		// Before any load, levels is empty and catalogAdapter is null, so the call does nothing.
		if (selectedLevel < levels.size()) {
			markSubscribed(levels.get(selectedLevel).getSub_list());
		}
		if (catalogAdapter != null) {
			catalogAdapter.notifyDataSetChanged();
		}
	}

	public void updateNightView() {
		boolean night = BaseApplication.isNightMode;
		setBackgroundColor(AppContext.getColor(night ? R.color.ui_night_bg : R.color.bg_news));
		titleBar.setBackgroundColor(AppContext.getColor(night ? R.color.ui_night_bg : R.color.ui_title_bg));
		// Adapters are redrawn rather than recreated; the null checks let this run before init.
		if (levelAdapter != null) {
			levelAdapter.notifyDataSetChanged();
		}
		if (catalogAdapter != null) {
			catalogAdapter.notifyDataSetChanged();
		}
	}
}
