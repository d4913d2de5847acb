/*
 * Shows a ranking of news selected by a period radio group and a channel grid. Both controls
 * change shared state (the static keyWords for the channel, mRankUrl for the period) and then call
 * loadRank. loadRank numbers each request and shows only the reply to the latest one, by
 * installing a new list adapter. The constructor builds the category list, wires both listeners,
 * selects the realtime period and starts the first load.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.TopNewsLoader;
import com.oa.eastfirst.adapter.CategoryTabAdapter;
import com.oa.eastfirst.adapter.TopNewsAdapter2;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻排行榜: 时间段 (实时 / 7天 / 30天) 与分类条选出一个榜单, 由 TopNewsLoader 载入, TopNewsAdapter2 显示.
 */
public class NewsRankView extends LinearLayout {
	/** The channel type of the list shown; "toutiao" is every channel (the "all" tab). */
	public static String keyWords = "toutiao";

	Activity mActivity;
	View mRoot;
	RadioGroup mDateGroup;
	RadioButton[] mDateButtons;
	GridView mCategoryGrid;
	ListView mRankList;
	List<TitleInfo> mCategories = new ArrayList<TitleInfo>();
	CategoryTabAdapter mCategoryAdapter;
	TopNewsAdapter2 mRankAdapter;
	List<TopNewsInfo> mNewsList = new ArrayList<TopNewsInfo>();
	/**
	 * Starts at the realtime URL, which matches the first date button that the constructor checks.
	 */
	String mRankUrl = ApiUrls.realtimeRankUrl;
	/**
	 * Counts loadRank calls. A reply is used only if its number is still the latest.
	 */
	int mRankRequest;

	public NewsRankView(Activity activity) {
		super(activity);
		mActivity = activity;
		setOrientation(VERTICAL);
		// With this view as root and attachment on, View.inflate returns this view itself, so
		// mRoot is this LinearLayout.
		mRoot = View.inflate(activity, R.layout.fragment_news_rank, this);
		mDateGroup = (RadioGroup) findViewById(R.id.rg_rank_date);
		mDateButtons = new RadioButton[] {(RadioButton) findViewById(R.id.rb_rank_hot),
				(RadioButton) findViewById(R.id.rb_rank_7days), (RadioButton) findViewById(R.id.rb_rank_all)};
		mCategoryGrid = (GridView) findViewById(R.id.gv_rank_category);
		mRankList = (ListView) findViewById(R.id.lv_rank);

		initCategories();
		mCategoryAdapter = new CategoryTabAdapter(activity, mCategories);
		mCategoryAdapter.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TitleInfo info = (TitleInfo) v.getTag();
				// The "all" tab maps to "toutiao", the value that means every channel; any other
				// tab uses its own type. keyWords is static, so every instance sees the change.
				keyWords = "all".equals(info.getType()) ? "toutiao" : info.getType();
				mCategoryAdapter.notifyDataSetChanged();
				loadRank();
			}
		});
		mCategoryGrid.setAdapter(mCategoryAdapter);

		// The button is checked before the listener is attached, so this does not trigger a load;
		// the loadRank at the end of the constructor makes the first one.
		mDateButtons[0].setChecked(true);
		mDateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// hot maps to realtime, 7days to seven days and all to thirty days. Any other id
				// falls back to realtime. The button colours are redrawn before the reload.
				if (checkedId == R.id.rb_rank_7days) {
					mRankUrl = ApiUrls.sevenDaysRankUrl;
				} else if (checkedId == R.id.rb_rank_all) {
					mRankUrl = ApiUrls.thirtyDaysRankUrl;
				} else {
					mRankUrl = ApiUrls.realtimeRankUrl;
				}
				updateDateButtons();
				loadRank();
			}
		});
		// The adapter first gets the keyWords current at construction; each successful load
		// replaces it with one built for the requested channel.
		mRankAdapter = new TopNewsAdapter2(activity, mNewsList, keyWords);
		mRankList.setAdapter(mRankAdapter);
		// This must come after both adapters exist, because updateNightView notifies both of them.
		updateNightView();
		loadRank();
	}

	/** The "all" tab, then the subscribed news channels other than the headline one. */
	private void initCategories() {
		// The "all" tab always comes first; the headline channel is skipped below because "all"
		// already stands for it through keyWords.
		mCategories.add(new TitleInfo("all", AppContext.getString(R.string.rank_all_category), "", 1));
		List<TitleInfo> channels = ChannelManager2.getInstance(mActivity.getApplicationContext()).getSubscribedChannels();
		// A null subscription list leaves only the "all" tab.
		if (channels != null) {
			for (TitleInfo channel : channels) {
				if (!"toutiao".equals(channel.getType())) {
					mCategories.add(channel);
				}
			}
		}
	}

	/** Loads the list of the chosen period and channel; the rows are replaced when it arrives. */
	public void loadRank() {
		// The channel is captured so that the reply's adapter uses the channel that was asked for,
		// even if keyWords changes before the reply arrives.
		final String channel = keyWords;
		// Example: tapping 7 days and then 30 days quickly sends requests 1 and 2; if reply 1
		// arrives after request 2 was sent, 1 != 2 and it is dropped.
		final int request = ++mRankRequest;
		new TopNewsLoader().load(mActivity, channel, mRankUrl, new AccountCallback(mActivity, null) {
			@Override
			public boolean OnSucess(Object result) {
				if (request != mRankRequest) {
					return true;
				}
				// The result is copied into a new list and shown through a new adapter, so the
				// previous adapter keeps its own list untouched.
				mNewsList = new ArrayList<TopNewsInfo>((List<TopNewsInfo>) result);
				mRankAdapter = new TopNewsAdapter2(mActivity, mNewsList, channel);
				mRankList.setAdapter(mRankAdapter);
				return true;
			}
		});
	}

	private void updateDateButtons() {
		// The checked button gets the highlight colour and the others the plain text colour, each
		// in its day or night variant.
		for (RadioButton button : mDateButtons) {
			if (button.isChecked()) {
				button.setTextColor(AppContext.getColor(BaseApplication.isNightMode ? R.color.ranks_top_button_bg_night : R.color.main_red_day));
			} else {
				button.setTextColor(AppContext.getColor(BaseApplication.isNightMode ? R.color.tab_title_night : R.color.font_login_black));
			}
		}
	}

	public void updateNightView() {
		mRoot.setBackgroundResource(BaseApplication.isNightMode ? R.color.bg_news_night : R.color.bg_news_day);
		updateDateButtons();
		mCategoryAdapter.notifyDataSetChanged();
		mRankAdapter.notifyDataSetChanged();
	}
}
