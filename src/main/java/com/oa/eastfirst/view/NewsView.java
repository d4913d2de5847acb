/*
 * Builds the news screen: a status-bar strip, a tab strip, a sign-in view and a pager with one
 * NewsFragment per subscribed channel. A background thread reads the subscribed channels and fills
 * the staging lists and map. mHandler then copies them, on the main thread, into the live lists
 * that the pager adapter and tab indicator were given in initView. The live lists are only ever
 * cleared and refilled, never reassigned, so those components keep holding the same objects. Later
 * channel edits rebuild the pages through refreshFragments, which reuses fragments by channel
 * name, and the sign view is shown only on the first page, depending on the sign state.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.ChannelManageActivity;
import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter1;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.BaseFragment;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.SignManager;
import com.oa.eastfirst.ui.widget.SignView;
import com.oa.eastfirst.ui.widget.viewpagerindicator.TabPageIndicator;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.cyralin.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsView extends LinearLayout {
	/**
	 * Message codes handled by mHandler: staging data ready, channels not loaded, and a deferred
	 * rebuild of pages and tabs.
	 */
	private static final int DATACOMPLETE = 300;
	private static final int DATAERROR = 400;
	private static final int REFRESHTAB = 500;

	FragmentActivity mActivity;
	private ViewPager mViewpager;
	/**
	 * Index i of this list is the page for channel i of mSubscribtChannelList; onPageSelected
	 * depends on the two staying aligned.
	 */
	List<BaseFragment> mFragmentList;
	/**
	 * Fragments keyed by channel name; refreshFragments reuses entries from here instead of
	 * creating new fragments.
	 */
	Map<String,BaseFragment> mFragmentMap;
	List<TitleInfo> mSubscribtChannelList;
	
	/**
	 * Staging copies written by the background runnable and copied into the live fields by
	 * mHandler.
	 */
	List<BaseFragment> mTempFragmentList;
	Map<String,BaseFragment> mTempFragmentMap;
	List<TitleInfo> mTempSubscribtChannelList;
	boolean mInitDataFinish = false;
	
	ChannelManager2 mChannelManager;
	
	/**
	 * Fragment of the page last selected; null until the first page selection.
	 */
	BaseFragment curFragment;
	TabPageIndicator mTabPageIndicator;
	NewsFragmentPagerAdapter1 mAdapetr;
	LoadingView mLoadingView;
	private ImageView mIVArrow;
	
	SignManager mSignManager;
	SignView mSignView;

	private View mViewStatusbar;
	private LinearLayout ll_tab;

	private RelativeLayout rl_tab;
	private RelativeLayout rl_root;

	/**
	 * Runs off the main thread and reports back only through mHandler messages. An empty channel
	 * list with channels already loaded still sends DATACOMPLETE with zero pages. Only an empty
	 * list while channels are not yet loaded sends DATAERROR.
	 */
	private Runnable mInitRunnable = new Runnable() {

		@Override
		public void run() {
			// Locks on the view, so runs of this runnable cannot interleave their clearing and
			// filling of the staging fields.
			synchronized (NewsView.this) {
				mTempSubscribtChannelList.clear();
				mTempSubscribtChannelList.addAll(mChannelManager
						.getSubscribedChannels());
				if (mTempSubscribtChannelList == null
						|| mTempSubscribtChannelList.size() == 0) {
					if(mChannelManager
							.isChannelLoaded())
					{
						mTempFragmentList.clear();
						mTempFragmentMap.clear();
						
						for (int i = 0; i < mTempSubscribtChannelList.size(); i++) {
							TitleInfo info = mTempSubscribtChannelList.get(i);
							NewsFragment fragemnt = new NewsFragment(
									mActivity, info);
							// A channel name that appears twice replaces the earlier map entry,
							// but the list keeps both fragments.
							mTempFragmentMap
									.put(info.getName(), fragemnt);
							mTempFragmentList.add(fragemnt);
						}
						mHandler.sendEmptyMessage(DATACOMPLETE);
					}else{
						mHandler.sendEmptyMessage(DATAERROR);
					}

				} else {
					mTempFragmentList.clear();
					mTempFragmentMap.clear();
					
					for (int i = 0; i < mTempSubscribtChannelList.size(); i++) {
						TitleInfo info = mTempSubscribtChannelList.get(i);
						NewsFragment fragemnt = new NewsFragment(
								mActivity, info);
						mTempFragmentMap
								.put(info.getName(), fragemnt);
						mTempFragmentList.add(fragemnt);
					}
					mHandler.sendEmptyMessage(DATACOMPLETE);
				}

			}

		}
	};

	/**
	 * The lists and sign listeners must exist before initView. initView hands the lists to the
	 * adapter and indicator, and its updataSignView call may pass mSignDataResponse to fetchSign.
	 */
	public NewsView(FragmentActivity activity) {
		super(activity);
		this.mActivity  = activity;
		mChannelManager = ChannelManager2.getInstance(mActivity);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pager_news1, this, true);
		mFragmentList = new ArrayList<BaseFragment>();
		mFragmentMap = new HashMap<String,BaseFragment>();
		mTempFragmentList = new ArrayList<BaseFragment>();
		mTempFragmentMap = new HashMap<String,BaseFragment>();
		mSubscribtChannelList = new ArrayList<TitleInfo>();
		mTempSubscribtChannelList = new ArrayList<TitleInfo>();
		mSignManager = SignManager.getInstance(getContext());
		mSignDataResponse =  new SignDataResponse();
		mSignResponse = new SignResponse();
		initView();
		initData();
		
	};
	
	private void initData(){
		// Each call starts a new thread; nothing stops or joins it.
		new Thread(mInitRunnable).start();
	}
	
	public void initView() {
		
		mSignView = (SignView) findViewById(R.id.sign);
		mSignView.setOnSignClickListener(mOnSignViewClickListener);
		
		mViewStatusbar = findViewById(R.id.statusbar);
		ViewGroup.LayoutParams layoutParams = mViewStatusbar.getLayoutParams();
		// Sizes the placeholder view to span the screen width at the height of the system status
		// bar.
		layoutParams.width = ScreenUtils.getScreenWidth(mActivity);
		layoutParams.height = ScreenUtils.getStatusBarHeight(mActivity);
		updateStatusView();
		ll_tab = (LinearLayout) findViewById(R.id.ll_news_tab);
		rl_tab = (RelativeLayout) findViewById(R.id.rl_news_tab);
		rl_root = (RelativeLayout) findViewById(R.id.rl_news_root);
		mIVArrow = (ImageView) findViewById(R.id.iv_news_arrow);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		

		// if net error ,LoadingView show error notice and a click can reload
		// newschannel. try reload newschannel blow.
		mLoadingView.setOnClickListener(mReLoadChannel);

		
		mViewpager = (ViewPager) findViewById(R.id.newsviewpager);
		FragmentManager fgManager = ((FragmentActivity) mActivity)
		.getSupportFragmentManager();
		mAdapetr = new NewsFragmentPagerAdapter1(
				mActivity, fgManager, mFragmentList,
				mSubscribtChannelList);
		mViewpager.setAdapter(mAdapetr);
		// Created in code and added to ll_tab; it shares the same channel list object as the
		// adapter.
		mTabPageIndicator = new TabPageIndicator(getContext());

		mTabPageIndicator.setUserChannelList(mSubscribtChannelList);
		mTabPageIndicator.setViewPager(mViewpager);
		mTabPageIndicator.setOnPageChangeListener(pageListener);
		mTabPageIndicator.setIsSetTextSizeDelayB(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll_tab.addView(mTabPageIndicator, params);
		mTabPageIndicator.notifyDataSetChanged();
		mIVArrow.setOnClickListener(mChannelManangerClickListener);
		// PageHolder.page is static, so the sign view state follows the page remembered from
		// earlier selections.
		updataSignView(PageHolder.page);
	}

	/**
	 * try reload newschannel
	 */
	private OnClickListener mReLoadChannel = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// No callback is passed, so this view learns nothing from the fetch result through
			// this call.
			mChannelManager.fetchServerChannels(
					(Context) mActivity, null);
		}
	};
	
	private OnClickListener mOnSignViewClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(mSignView != null){
				UsageReporter.reportStats("42", null);
				mSignView.startSign(); 
				// The result reaches mSignResponse, which stops the animation started on the line
				// above.
				mSignManager.syncSignInfo(mActivity, mSignResponse);
			}
		}};

	


	private OnClickListener mChannelManangerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UsageReporter.reportStats("13", null);
			Intent intent = new Intent(mActivity,
					ChannelManageActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
		}
	};

	public void updateNightView() {
		
		
		// When isNightMode is true, the night resources are chosen; otherwise the day ones are.
		if (BaseApplication.isNightMode) {
			// The tab strip, arrow and root background switch together; the status strip is
			// restyled separately by updateStatusView.
			mTabPageIndicator.setBackgroundResource(R.color.main_red_night);
			mIVArrow.setImageResource(R.drawable.addordel_tab_drag_down_night);
			rl_tab.setBackgroundResource(R.color.main_red_night);
			rl_root.setBackgroundResource(R.color.bg_news_night);
			mSignView.updateNightView(true);
		} else {
			mTabPageIndicator.setBackgroundResource(R.color.main_red_day);
			rl_tab.setBackgroundResource(R.color.main_red_day);
			mIVArrow.setImageResource(R.drawable.addordel_tab_drag_down);
			rl_root.setBackgroundResource(R.color.bg_news_day);
			mSignView.updateNightView(false);
		}
		if (mLoadingView != null) {
			mLoadingView.updateNightView();
		}
		if(mTabPageIndicator != null){
			mTabPageIndicator.updateNightView();
		}		
		if(mAdapetr != null)
		{
			mAdapetr.notifyDataSetChanged();
		}
		
        
		updateStatusView();
		
		// A local broadcast with action "update_theme" lets other receivers in the app restyle
		// after the theme change.
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent updateIntent = new Intent();
        updateIntent.setAction("update_theme");
        mLocalBroadcastManager.sendBroadcast(updateIntent);
	}
	private void updateStatusView() {
		// From KITKAT up, the strip is coloured red at night and black by day; on older versions
		// it is hidden.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			if (BaseApplication.isNightMode) {
				mViewStatusbar.setBackgroundColor(AppContext.getColor(R.color.main_red_night));
			} else {
				mViewStatusbar.setBackgroundColor(AppContext.getColor(android.R.color.black));
			}
		}
		else{
			mViewStatusbar.setVisibility(View.GONE);
		}
	}

	/**
	 * on page selection, clear the channel badge, remember the page and
	 * update the sign view
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int page) {
			// Uses the same index in both lists, relying on the page list and channel list being
			// the same length and order.
			curFragment = mFragmentList.get(page);
			TitleInfo info = mSubscribtChannelList.get(page);
			if (info.isShowbadge()) {
				info.setShowbadge(false);
				// Persists the cleared badge flag so the badge stays hidden.
				mChannelManager.commitSubscribed();
			}
			// Stored so that refreshChannel can return the pager to this page later.
			PageHolder.page = page;
			updataSignView(page);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DATACOMPLETE:
				// Copying happens here on the main thread, so the adapter and indicator never see
				// the staging fields being filled.
				mSubscribtChannelList.clear();
				mSubscribtChannelList.addAll(mTempSubscribtChannelList);

				mFragmentList.clear();
				mFragmentMap.clear();
				mFragmentMap.putAll(mTempFragmentMap);
				mFragmentList.addAll(mTempFragmentList);

				mAdapetr.notifyDataSetChanged();
				mTabPageIndicator.setRefreshChange();
				mLoadingView.onLoadingSucess();
				// The pages and tabs are rebuilt 50 ms later, after the indicator has processed
				// setRefreshChange.
				mHandler.sendEmptyMessageDelayed(REFRESHTAB, 50);
				break;
			case REFRESHTAB:
				// should refresh tabs
				refreshFragments();
				mTabPageIndicator.notifyDataSetChanged();
				break;
			case DATAERROR:
				// Shows the no-network state; the click listener set in initView retries the
				// channel fetch.
				mLoadingView.onNonetwork();
				break;
			}
		}
	};

	public void refreshCurrentPage(){
		int curPage = mViewpager.getCurrentItem();
		// Before any pages exist, or if the list is shorter than the current item, nothing is
		// refreshed.
		if(mFragmentList != null && mFragmentList.size()>curPage){
			mFragmentList.get(curPage).refresh();
		}
	}
	
	public void refreshChannel() {
		if (mChannelManager.isChannelsChanged())// 频道增减
		{
			// When channels were added or removed, the pages and tabs are rebuilt and the flag reset.
			// Channels are uploaded only for a logged-in user.
			mHandler.sendEmptyMessageDelayed(REFRESHTAB, 50);
			mChannelManager.setChannelsChanged(false);
			if (mChannelManager.isUserLoggedIn())
				mChannelManager.uploadChannels();
		} else {
			// With no channel change, only the page is restored; for example, PageHolder.page 3
			// with the pager on 0 moves the pager to page 3.
			if (PageHolder.page != mViewpager.getCurrentItem()) {
				mViewpager.setCurrentItem(PageHolder.page);
			}
		}
	}
	
	/**
	 * Rebuilds pages from the channel manager's subscribed list in its order. For example, going
	 * from [A, B] to [B, C] reuses B's fragment, creates C's, and leaves A's fragment in the map,
	 * so re-adding A later brings back that same fragment.
	 */
	final void refreshFragments(){
		List<TitleInfo> subscribtChannelList = mChannelManager.getSubscribedChannels();
		// A null list from the manager leaves the pages and tabs as they were.
		if (subscribtChannelList != null) {
			mSubscribtChannelList.clear();
			mSubscribtChannelList.addAll(subscribtChannelList);
			
			mFragmentList.clear();
			// The adapter is notified once with the empty list before the rebuild and again after
			// the list is refilled.
			mAdapetr.notifyDataSetChanged();
			for(int i = 0;i<mSubscribtChannelList.size();i++)
			{
				TitleInfo info = mSubscribtChannelList.get(i);
				if(mFragmentMap.containsKey(info.getName()))
				{
					mFragmentList.add(mFragmentMap.get(info.getName()));
				}else{
					NewsFragment fragemnt = new NewsFragment(mActivity, info);
					mFragmentMap.put(info.getName(), fragemnt);
					mFragmentList.add(fragemnt);
				}
			}
			
			// The loading view is cleared only when at least one page exists; with zero channels
			// it keeps its current state.
			if(mFragmentList.size()>0)
			{
				mLoadingView.onLoadingSucess();
			}
			mAdapetr.notifyDataSetChanged();
		}
	}
	
	public void refreshChannelFailue() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.onNonetwork();
	}
	
	
	/**
	 * Stops the sign animation. When the result says today is already signed, the status is shown
	 * and the view is hidden 2000 ms later, through a Handler bound to the calling thread's
	 * looper.
	 */
	class SignResponse implements ResponseListener<SignEntity>{

		@Override
		public void onResponse(SignEntity result) {
			if(mSignView != null){ 
				mSignView.stopSign();
				if(result != null){
					if(result.isToday_signed()){ 
						mSignView.updateStatus(result);
						//已签到
						final Handler handler = new Handler();
						Runnable runnable = new Runnable() {   
						    @Override  
					         public void run() {  
						       mSignView.setVisibility(View.GONE);
						    }  
						};  
						handler.postDelayed(runnable, 2000);
					}
				}
			}
		}
		
	}
	private SignDataResponse mSignDataResponse;
	SignResponse mSignResponse;
	class SignDataResponse implements ResponseListener<SignEntity>{

		@Override
		public void onResponse(SignEntity result) {
			
		}
		
	} 

	public void updataSignView(int page) {
		// The sign view is shown only on page 0. Any state other than 2, 1 or -1 triggers
		// fetchSign, whose response mSignDataResponse ignores.
		if(page != 0){
			mSignView.setVisibility(View.GONE);
		}else{
		int state = mSignManager.getSignState(getContext());
		SignEntity entity = mSignManager.getCurrentSign();
		// States 2 and 1 both hide the view; -1 is the only state that shows it, filled with the
		// sign manager's current entity.
		if (state == 2) {
			mSignView.setVisibility(View.GONE);
		} else if (state == 1) {
			mSignView.setVisibility(View.GONE);
		} else if (state == -1) {
			mSignView.setVisibility(View.VISIBLE);
			mSignView.updateStatus(entity);
		} else {
				mSignManager.fetchSign(getContext(), true,
						mSignDataResponse);
		}
	}
	
}
}
