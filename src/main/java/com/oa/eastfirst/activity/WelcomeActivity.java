/*
 * Launch screen that shows ad or news items with a skip countdown, then moves to MainActivity.
 * onCreate posts a WelcomeLaunchTask for 2000 ms later; if showPage delivers items first, that
 * task is cancelled, the first two items go into two image views, and countdownTask is scheduled
 * every second. tickCountdown gives each item NewsListPresenter.pageSize seconds, switches the
 * views, preloads the next item into the hidden one and reports each show. When the count reaches
 * zero, or an item is tapped, openMainActivity passes the NewsBundle on and finishes this
 * activity.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.presenter.MainPresenter;
import com.oa.eastfirst.activity.presenter.NewsListPresenter;
import com.oa.eastfirst.activity.view.NewsPageView;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity implements NewsPageView, VideoDetailCallback {

	MainPresenter splashPresenter;
	NewsListPresenter adStatPresenter;
	List<NewsEntity> adList;
	NewsEntity rightAd;
	NewsEntity currentAd;

	GestureDetectorCompat leftAdDetector;
	GestureDetectorCompat rightAdDetector;

	private RelativeLayout adsLayout;
	TextView skipButton;
	/**
	 * Index of the next item to reveal; it is 1 after showPage, and its parity picks the view the
	 * next switch shows.
	 */
	private int adIndex = 0;
	private ImageView adViewA;
	private ImageView adViewB;

	private View.OnTouchListener leftTouchListener = new WelcomeTouchListenerA(this);
	private View.OnTouchListener rightTouchListener = new WelcomeTouchListenerB(this);

	private Handler timeoutHandler;
	Handler countdownHandler;
	/**
	 * Seconds left, starting at item count times pageSize and lowered by one in each
	 * tickCountdown.
	 */
	private int totalCount;

	String skipAdText;
	String skipNewsText;
	/**
	 * Format string for the skip button, taken from skipAdText when the shown item's isadv is "1"
	 * and from skipNewsText otherwise.
	 */
	String skipText;

	Timer countdownTimer;
	TimerTask countdownTask = new WelcomeTimerTask(this);

	boolean adPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		setContentView(R.layout.activity_welcome);

		adStatPresenter = new NewsListPresenter(this, this);
		splashPresenter = new MainPresenter(this, this, this);

		splashPresenter.startInitThread();

		bindViews();
		loadNewsBundle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the handlers and the timer stops pending launch and countdown work,
		// and a null timeoutHandler makes a late showPage return at once.
		splashPresenter.cancelDelayedTask();
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler = null;
		}

		if (countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
			countdownHandler = null;
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

	}

	public void loadNewsBundle() {
		Intent intent = getIntent();
		Bundle data = intent.getBundleExtra("NewsBundle");
		scheduleNewsOpen(data);
	}

	public void bindViews() {
		adsLayout = (RelativeLayout) findViewById(R.id.adsRl);
		skipButton = (TextView) findViewById(R.id.tv_pass);
		adViewA = (ImageView) findViewById(R.id.iv_ad_a);
		adViewB = (ImageView) findViewById(R.id.iv_ad_b);
		skipButton.setOnClickListener(new WelcomeSkipListener(this));
		leftAdDetector = new GestureDetectorCompat(this, new WelcomeGestureListener(0));
		rightAdDetector = new GestureDetectorCompat(this, new WelcomeGestureListener(1));
		adViewA.setOnTouchListener(leftTouchListener);
		adViewB.setOnTouchListener(rightTouchListener);

	}

	/**
	 * Stops the countdown, reports the click, opens the main page and the ad's page over it.
	 * Without an ad the main page is opened instead.
	 */
	private void onAdClicked(NewsEntity ad) {
		// With no item the main page opens directly; an item with an empty url does nothing.
		if (ad == null) {
			Intent intent = getIntent();
			Bundle data = intent.getBundleExtra("NewsBundle");
			openMainActivity(data);
			return;
		}
		String url = ad.getUrl();
		if (!TextUtils.isEmpty(url)) {
			// Cancelling the timer first means no further countdown ticks run after this click.
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			adStatPresenter.reportAd("click", ad, null);
			openMainActivity(getIntent().getBundleExtra("NewsBundle"));
			NewsJumpUtils.openNews(this, null, url, "from_splash_ad");
		}
	}

	@Override
	public void showPage(List<NewsEntity> newsList) {

		// A null timeoutHandler means onDestroy already ran, so late results are ignored.
		if (timeoutHandler == null) {
			return;
		}

		// Items arriving within 2000 ms cancel the pending WelcomeLaunchTask, leaving the
		// countdown to decide when to leave.
		timeoutHandler.removeCallbacksAndMessages(null);
		adList = new ArrayList<NewsEntity>();
		adList.addAll(newsList);

		if (adList == null || adList.size() == 0) {
			return;
		}

		skipAdText = getResources().getString(R.string.skip_ad);
		skipNewsText = getResources().getString(R.string.skip_news);
		// e.g. 3 items with a pageSize of 5 give totalCount 15, five seconds per item.
		totalCount = adList.size() * NewsListPresenter.pageSize;

		currentAd = newsList.get(adIndex);
		loadAdImage(currentAd,adViewA);
		adStatPresenter.reportAd("show", currentAd, null);
		adIndex++;
		
		// The second item, when present, is preloaded into adViewB; with one item rightAd stays
		// null.
		if (adIndex < adList.size()) {
			rightAd = adList.get(adIndex);
			loadAdImage(rightAd,adViewB);
		}
		
		adViewA.setVisibility(View.VISIBLE);
		adViewB.setVisibility(View.VISIBLE);
		
		if ("1".equals(currentAd.getIsadv())) {
			skipText = skipAdText;
		} else {
			skipText = skipNewsText;
		}
		String skipTextStr = String.format(skipText, totalCount + "");
		skipButton.setText(skipTextStr);
		if (countdownHandler == null) {
			countdownHandler = new WelcomeHandler(this);
			countdownHandler.sendEmptyMessageDelayed(300, 300);
		}
		// A daemon Timer runs the task after 1000 ms and then every 1000 ms, on the timer's own
		// thread.
		countdownTimer = new Timer(true);
		countdownTimer.schedule(countdownTask, 1000, 1000);
	}	

	
	/**
	 * Counts down one second, switches between the two ad views and opens the
	 * main page when the countdown ends.
	 */
	final void tickCountdown() {
			totalCount--;
			String skipTextStr = String.format(skipText, totalCount + "");

			if (totalCount == 0) {
				skipButton.setVisibility(View.GONE);
			} else {
				skipButton.setText(skipTextStr);
			}

			if (totalCount == adList.size() * NewsListPresenter.pageSize) {
				return;
			}

			// At zero the task is cancelled and the main page opens with the original NewsBundle.
			if (totalCount == 0) {
				countdownTask.cancel();
				Intent intent = getIntent();
				Bundle data = intent.getBundleExtra("NewsBundle");
				openMainActivity(data);
				return;
			}
			// Views switch when the seconds left hit a multiple of pageSize: with 2 items and
			// pageSize 3, totalCount goes 5, 4, 3, and at 3 adIndex is 1, so the odd branch shows
			// adViewB with rightAd; at 0 the main page opens.
			if (totalCount % NewsListPresenter.pageSize == 0) {
				// Even adIndex reveals adViewA with currentAd and odd reveals adViewB with
				// rightAd; after reporting it, the now hidden view is loaded with adList[adIndex]
				// so the next switch is ready.
				if (adIndex % 2 == 0) { 
					adViewA.setVisibility(View.VISIBLE);
					adViewB.setVisibility(View.GONE);
					adStatPresenter.reportAd("show", currentAd, null);
					adIndex++;
					if ("1".equals(currentAd.getIsadv())) {
						skipText = skipAdText;
					} else {
						skipText = skipNewsText;
					}
					if (adIndex < adList.size()) {
						rightAd = adList.get(adIndex);
						loadAdImage(rightAd,adViewB);
					}
				}else{
					adViewB.setVisibility(View.VISIBLE);
					adViewA.setVisibility(View.GONE);
					adStatPresenter.reportAd("show", rightAd, null);
					adIndex++;
					if ("1".equals(rightAd.getIsadv())) {
						skipText = skipAdText;
					} else {
						skipText = skipNewsText;
					}
					if (adIndex < adList.size()) {
						currentAd = adList.get(adIndex);
						loadAdImage(currentAd,adViewA);
					}
				}
		}
	}
	
	private void loadAdImage(NewsEntity adData,ImageView iv){
		// Items without images are skipped, and only the first image's src is loaded.
		if (adData == null || adData.getLbimg() == null || adData.getLbimg().size() == 0) {
			return;
		}
		
		String url = adData.getLbimg().get(0).getSrc();
		ImageLoader.loadImage(AppContext.getContext(), iv,
				url);
	}
	
	@Override
	public void onPageChanged(int newsPage) {
		adStatPresenter.loadPage(newsPage);
	}

	private void scheduleNewsOpen(Bundle data) {

		WelcomeLaunchTask openNewsTask = new WelcomeLaunchTask(this, data);
		// WelcomeLaunchTask receives the bundle and runs 2000 ms later unless showPage removes it
		// first.
		if (timeoutHandler == null) {
			timeoutHandler = new Handler();
		}
		timeoutHandler.postDelayed(openNewsTask, 2000);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void openMainActivity(Bundle data) {
		adStatPresenter.cancelLoad();
		// Only on the first run is the flag set to false and the current time stored under days;
		// later runs keep that stored time.
		boolean isFirstRun = PreferenceUtil.getBoolean(AppContext.getContext(), "is_app_first_open", true);
		if (isFirstRun) {
			long currentTimeMillis = System.currentTimeMillis();
			PreferenceUtil.putBoolean(AppContext.getContext(), "is_app_first_open", false);
			PreferenceUtil.putLong(AppContext.getContext(), "days", currentTimeMillis);
		}

		Intent intent = new Intent(this, MainActivity.class);
		if (data != null) {
			intent.putExtra("NewsBundle", data);
		}
		startActivity(intent);
		// finish keeps this screen off the back stack, and the slide animation applies to this
		// transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	class WelcomeGestureListener extends GestureDetector.SimpleOnGestureListener {

		private int adSlot;

		public WelcomeGestureListener(int adSlot) {
			super();
			this.adSlot = adSlot;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector go on to report onSingleTapUp.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e("jdoe", "ad===>tap");
			// Slot 0 taps currentAd and any other slot rightAd; either may still be null, which
			// onAdClicked handles by opening the main page.
			if (adSlot == 0) {
				onAdClicked(currentAd);
			} else {
				onAdClicked(rightAd);
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}
	}

}
