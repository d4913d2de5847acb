/*
 * Hosts the app's main screen: a ViewPager with five pages, switched by a bottom RadioGroup.
 * onCreate reads the theme and push settings and may start the welcome screen, then binds and
 * styles the views, builds the pages and registers receivers and observers. It ends by showing at
 * most one of two startup dialogs. Tab changes go through BottomTabListener, which moves the
 * pager, reports a stats code and updates shared BaseApplication fields; each page selection calls
 * that page's initData. NotifyCenter codes arrive in update() and restyle views, fetch sign data,
 * start or stop polling, refresh channels or reset the unread badge. finish() sends the task to
 * the background unless allowFinish is set, and onDestroy undoes what onCreate registered.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.NetworkUtil;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.analytics.agent.StatsAgent;
import com.oa.eastfirst.adapter.MainPagerAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.dialog.EmptyDialog;
import com.oa.eastfirst.dialog.GiftPackDialog;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.pager.NewsPager;
import com.oa.eastfirst.pager.SearchPager;
import com.oa.eastfirst.pager.SeniorityPager;
import com.oa.eastfirst.pager.UserPager;
import com.oa.eastfirst.pager.VideoPager;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.receiver.NetChangeOrUnlockReceiver;
import com.oa.eastfirst.service.PollingService;
import com.oa.eastfirst.support.AlarmScheduler;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.support.PromoManager;
import com.oa.eastfirst.support.RedPacketManager;
import com.oa.eastfirst.support.SignManager;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.ActivityTracker;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.CheckInHelper;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PermissionUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.PushManager;
import com.oa.eastfirst.util.helper.ActivityNotifier;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with NotifyCenter in onCreate and removes itself in onDestroy;
 * update(NotifyMsgEntity) receives the notification codes.
 */
@SuppressLint({ "ShowToast", "ResourceAsColor", "NewApi" })
public class MainActivity extends BaseActivity {

    private ViewPager contentPager;
    private RadioGroup bottomRadioGroup;
    private RadioButton newsRadio;
    private RadioButton videoRadio;
    private RadioButton societyRadio;
    private RadioButton searchRadio;
    private RadioButton mineRadio;
    private ImageView newMsgImage;
    private View rootView;
    private View lineView;
    private RelativeLayout radioGroupContainer;
    private FrameLayout videoFullContainer;
    private RelativeLayout contentPagerLayout;
    // Fixed order filled by initPagers: 0 news, 1 video, 2 seniority, 3 search, 4 mine.
    // BottomTabListener's setCurrentItem indices and onPageSelected lookups depend on this order.
    private ArrayList<BasePager> pagers;
    private NewsPager newsPager;
    private VideoPager videoPager;
    private SeniorityPager seniorityPager;
    private SearchPager searchPager;
    private UserPager minePager;
    // Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
    // the first press always shows the toast.
    private long lastBackPressTime;
    private NetChangeOrUnlockReceiver netReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private ReadNewsReceiver readNewsReceiver;
    private PrefsUtils prefs;
    // Stays false unless set elsewhere; while false, finish() moves the task to the background
    // instead of ending the activity.
    private boolean allowFinish;
    // Checked in onCreate: the activity notifier is skipped only while this dialog exists and is
    // showing.
    private EmptyDialog loadingDialog;
    private MainPagerAdapter pagerAdapter;
    // Passed to signManager.fetchSign for notification codes 0 and 2.
    private SignCallback signCallback;
    private SignManager signManager;
    // Assigned only after initPagers. That works because initPagers checks the news tab before it
    // installs BottomTabListener, so the news branch, which uses this field, does not run during
    // startup.
    private ChannelManager2 newsManager;
    private final String logTag = "MainActivity";
    // Both are cleared in initConfig and set true at the start of every BottomTabListener
    // callback.
    boolean tabChanging, tabSelecting;
    // Set the first time the mine tab is checked and never cleared here. After that, every other
    // tab selection hides the mine page's lucky-bag prompt.
    private boolean mineVisited = false;
    // onDestroy removes any pending message 101 from this handler and then nulls the field.
    Handler handler = new MainMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass restores no saved
        // fragment state. initPagers then rebuilds the pages from scratch.
        super.onCreate(null);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //禁止系统休眠
        setContentView(R.layout.activity_main);
        ActivityTracker.add(this);
        signCallback = new SignCallback();
        signManager = SignManager.getInstance(this);
        // initConfig must run before bindViews. loadThemeMode sets BaseApplication.isNightMode, and
        // applyTheme, called from bindViews, picks night or day resources from it. checkWelcome
        // may call finish(); while allowFinish is false that only moves the task back, so onCreate
        // keeps running.
        initConfig();
        bindViews();
        initPagers();
        // Taken after initPagers, so it is ready before any user tab change can reach the news
        // branch of BottomTabListener.
        newsManager = ChannelManager2.getInstance(this);

        registerNetReceiver();
        // Paired with deleteObserver in onDestroy; without that call the notify center would keep
        // delivering update() calls to a destroyed activity.
        NotifyCenter.getInstance().addObserver(this);
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            new ActivityNotifier(this).checkAndShowActivity();
        }

        // The local "read_news" broadcast sends the user back to the news tab; onDestroy
        // unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        readNewsReceiver = new ReadNewsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("read_news");
        localBroadcastManager.registerReceiver(readNewsReceiver, intentFilter);

        prefs = PrefsUtils.getInstance();
        // off_number counts onCreate runs, and off_flag lets the hint appear only once. First
        // launch: 0 becomes 1, and 1 > 1 fails. Second launch with no network: 1 becomes 2,
        // off_flag is still true, so the flag is cleared and the dialog shows; later launches skip
        // it.
        int isOffNumber = prefs.get("off_number", 0);
        prefs.put("off_number", isOffNumber + 1);
        if (prefs.get("off_number", 0) > 1 && prefs.get("off_flag", true)
                && !NetworkUtil.isNetworkAvailable(this)) {
            prefs.put("off_flag", false);
            showPushHintDialog();
        }
        // Removed again in onDestroy. The field is built by its initializer during construction,
        // so it is non-null here.
        OfflineDownloadManager.getInstance().addListener(unreadListener);
        Intent intent = getIntent();
        // A "NewsBundle" extra in the launching intent opens that news item right away. Later
        // intents go through onNewIntent instead.
        Bundle bundle = intent.getBundleExtra("NewsBundle");
        if (bundle != null) {
            NewsJumpUtils.openNews(this, bundle);
        }
        // The gift-pack dialog takes priority. The promo dialog is considered only when no gift
        // pack is due, so at most one of the two shows per launch. recordHongbaoDialog runs after
        // show so the manager can take this display into account next time.
        RedPacketManager redPacketManager = new RedPacketManager(getApplicationContext());
        if (redPacketManager.shouldShowHongbao()) {
            GiftPackDialog hongbaoDialog = new GiftPackDialog(this);
            hongbaoDialog.setClickListener(dialogClickListener);
            hongbaoDialog.show();
            redPacketManager.recordHongbaoDialog();
        } else {
            PromoManager promoManager = PromoManager.getInstance();
            if (promoManager.shouldShow(this)) {
                promoManager.showDialog(this);
            }
        }
    }

    // Field initializers run when the activity is constructed, before onCreate, so onCreate can
    // register this listener. onDestroy removes it and nulls it.
    OfflineDownloadManager.OfflineDownloadListener unreadListener =
            new MainOfflineDownloadListener(this);

    // Click handler given to the gift-pack dialog created in onCreate.
    private View.OnClickListener dialogClickListener = new MainTopClickListener(this);

    // Package-private and final, so it can be reached from other classes in this package. The
    // "from" extra tells TaskCenterActivity that the gift-pack dialog started it.
    final void startTaskCenter() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, TaskCenterActivity.class);
        intent.putExtra("from", "hongbaoDialog");
        startActivity(intent);
    }

    // Called once from onCreate, before bindViews.
    private void initConfig() {
        PushManager.initAppState(this);
        AppContext.applyTheme(this);
        // Only queues work on the shared executor, so initConfig does not wait for the remote
        // config.
        loadRemoteConfig();
        setupNotifications();
        loadThemeMode();
        checkWelcome();
        // Resets both tab flags; BottomTabListener sets them true again on each tab change.
        tabChanging = false;
        tabSelecting = false;
    }

    // If notifications are enabled, existing ones are cleared and local push is set up. Otherwise
    // notification permission is requested and the push tags follow the user's toggle. initPushSdk
    // runs in both cases.
    private void setupNotifications() {
        if (DeviceUtil.isNotificationEnabled(this)) {
            PushManager.clearNotifications(this);
            initLocalPush();
        } else {
            PermissionUtils.requestNotify(this);
            updateNotifyToggle();
        }
        initPushSdk();
    }

    // One receiver handles three system broadcasts: connectivity change, user unlock and closing
    // system dialogs. onDestroy unregisters it.
    private void registerNetReceiver() {
        netReceiver = new NetChangeOrUnlockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);// 解锁
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);// 多任务键
        registerReceiver(netReceiver, intentFilter);
    }

    // Runs the check-in only when at least one day has passed since the time stored under "days".
    // With the default 0, the elapsed time is the whole epoch time, so the check always runs.
    // Example: a stored time 1,000,000 ms ago is under 86,400,000, so nothing happens.
    public void checkDailySignIn() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms.
        long oneDay = 24 * 60 * 60 * 1000;
        long consumed = System.currentTimeMillis()
                - PreferenceUtil.get(AppContext.getContext(), "days", 0L);
        if (consumed >= oneDay) {
            // Null when nothing was saved; it is passed to CheckInHelper.check unchanged.
            String checkinfo = PreferenceUtil.get(AppContext.getContext(),
                    "checkinfo", (String) null);
            new CheckInHelper(this)
                    .check(checkinfo);
        }
    }

    private void loadRemoteConfig() {
        // Runs MainCheckInfoRunnable on a pool thread, off the main thread.
        ThreadPools.getExecutor().execute(new MainCheckInfoRunnable(this));
    }

    private void updateNotifyToggle() {
        // notify_toggle defaults to true. When it is false the closed tag is set; otherwise the
        // push identity is set. The final PushManager init call runs either way.
        boolean enableNotify = PreferenceUtil.get(AppContext.getContext(),
                "notify_toggle", true);
        if (!enableNotify) {
            PushManager.initCloseTag(this);
        } else {
            PushManager.initPushIdentity(this);
        }
        PushManager.initJPush(this);
    }

    private void initPushSdk() {
        // The preference "getui_taggle" (default 0) chooses which of the two SDK singleton calls
        // runs, each with the application context.
        if (PreferenceUtil.get(AppContext.getContext(),
                "getui_taggle", 0) == 0) {
            com.igexin.sdk.c_2.a().b(getApplicationContext());
        } else {
            com.igexin.sdk.c_2.a().a(getApplicationContext());
        }
    }

    private void initLocalPush() {
        // Uses the application context, so nothing it keeps holds on to this activity.
        PermissionUtils.initPermission(getApplicationContext());
    }


    @Override
    public void finish() {
        // Clears BaseApplication.q on every call, including calls that only background the app.
        BaseApplication.q = false;
        // By default this routes every finish, including back-to-exit and checkWelcome, to
        // exitApp.
        if (!allowFinish) {
            exitApp();
        } else {
            super.finish();
        }
    }

    private void exitApp() {
        // 将程序退到后台，失败时直接退出进程
        if (!moveTaskToBack(true)) {
            System.exit(0);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "type" extra counts as 0, the news tab. Types 1, 2 and 3 pick mine, search and
        // found (pager index 2). Any other value only replaces the intent returned by getIntent.
        // RadioGroup.check on the tab that is already checked fires no listener, so it then has no
        // effect.
        int type = intent.getIntExtra("type", 0);
        if (type == 0) {
            bottomRadioGroup.check(R.id.rb_bottom_news);
        } else if (type == 1) {
            bottomRadioGroup.check(R.id.rb_bottom_mine);
        } else if (type == 2) {
            bottomRadioGroup.check(R.id.rb_bottom_search);
        } else if (type == 3) {
            bottomRadioGroup.check(R.id.rb_bottom_found);
        } else {
            setIntent(intent);
        }
    }

    private void checkWelcome() {
        // When the first-run flag is not set, WelcomeActivity starts and finish() is called.
        // Because allowFinish is false, this only moves the task back.
        boolean firstRun = FirstRunPreference.getInstance(this).isSaveConfigEnabled();//First run Check
        if (!firstRun) {
            Intent startWelcomeIntent = new Intent(this, WelcomeActivity.class);
            startActivity(startWelcomeIntent);
            finish();
        }
    }

    // Every view that applyTheme uses must be found before it runs. The pages do not exist yet, so
    // applyTheme's updateNight calls are skipped here.
    private void bindViews() {
        lineView = findViewById(R.id.view_line);
        videoFullContainer = (FrameLayout) findViewById(R.id.layout_video_full_container);
        contentPager = (ViewPager) findViewById(R.id.vp_content_pager);
        radioGroupContainer = (RelativeLayout) findViewById(R.id.rl_radiogroup);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_content_bottom);
        newsRadio = (RadioButton) findViewById(R.id.rb_bottom_news);
        societyRadio = (RadioButton) findViewById(R.id.rb_bottom_found);
        searchRadio = (RadioButton) findViewById(R.id.rb_bottom_search);
        videoRadio = (RadioButton) findViewById(R.id.rb_bottom_subscribt);
        mineRadio = (RadioButton) findViewById(R.id.rb_bottom_mine);
        rootView = findViewById(R.id.root_view);
        newMsgImage = (ImageView) findViewById(R.id.img_newmsg);
        contentPagerLayout = (RelativeLayout) findViewById(R.id.layout_content_pager);
        applyTheme();

        // The badge shows if there are unread messages or offline content. INVISIBLE keeps its
        // layout space; update() repeats this same test for codes 50–54 and -100.
        if (MessageManager.getInstance(this).getUnreadCount() > 0
                || OfflineDownloadManager.getInstance().hasOfflineContent()) {
            newMsgImage.setVisibility(View.VISIBLE);
        } else {
            newMsgImage.setVisibility(View.INVISIBLE);
        }
    }

    public void applyTheme() {
        // The icon side is half the title bar height. Example: 96 px gives 48×48 bounds.
        // setCompoundDrawables uses each drawable's own bounds, so without these setBounds calls
        // the icons would have no size.
        int lenRadio = (getResources().getDimensionPixelSize(R.dimen.title_bar_height)) / 2;
        if (BaseApplication.isNightMode) {
            newMsgImage.setImageResource(R.drawable.sharp_red_oval_night);
            lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup_night);
            Drawable newsDrawable = AppContext.getDrawable(R.drawable.bottom_news_selector_night);
            Drawable rankDrawable = AppContext.getDrawable(R.drawable.bottom_rank_selector_night);
            Drawable searchDrawable = AppContext.getDrawable(R.drawable.bottom_search_selector_night);
            Drawable videoDrawable = AppContext.getDrawable(R.drawable.bottom_video_selector_night);
            Drawable mineDrawable = AppContext.getDrawable(R.drawable.bottom_mine_selector_night);

            newsDrawable.setBounds(0, 0, lenRadio, lenRadio);
            rankDrawable.setBounds(0, 0, lenRadio, lenRadio);
            searchDrawable.setBounds(0, 0, lenRadio, lenRadio);
            mineDrawable.setBounds(0, 0, lenRadio, lenRadio);
            videoDrawable.setBounds(0, 0, lenRadio, lenRadio);

            newsRadio.setCompoundDrawables(null, newsDrawable, null, null);
            societyRadio.setCompoundDrawables(null, rankDrawable, null, null);
            searchRadio.setCompoundDrawables(null, searchDrawable, null, null);
            videoRadio.setCompoundDrawables(null, videoDrawable, null, null);
            mineRadio.setCompoundDrawables(null, mineDrawable, null, null);

            newsRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color_night));
            societyRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color_night));
            searchRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color_night));
            videoRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color_night));
            mineRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color_night));
        } else {
            newMsgImage.setImageResource(R.drawable.sharp_red_oval);
            lineView.setBackgroundResource(R.drawable.line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup);

            Drawable newsDrawable = AppContext.getDrawable(R.drawable.bottom_news_selector);
            Drawable rankDrawable = AppContext.getDrawable(R.drawable.bottom_rank_selector);
            Drawable searchDrawable = AppContext.getDrawable(R.drawable.bottom_search_selector);
            Drawable mineDrawable = AppContext.getDrawable(R.drawable.bottom_mine_selector);
            Drawable videoDrawable = AppContext.getDrawable(R.drawable.bottom_video_selector);

            newsDrawable.setBounds(0, 0, lenRadio, lenRadio);
            rankDrawable.setBounds(0, 0, lenRadio, lenRadio);
            searchDrawable.setBounds(0, 0, lenRadio, lenRadio);
            mineDrawable.setBounds(0, 0, lenRadio, lenRadio);
            videoDrawable.setBounds(0, 0, lenRadio, lenRadio);

            newsRadio.setCompoundDrawables(null, newsDrawable, null, null);
            societyRadio.setCompoundDrawables(null, rankDrawable, null, null);
            searchRadio.setCompoundDrawables(null, searchDrawable, null, null);
            videoRadio.setCompoundDrawables(null, videoDrawable, null, null);
            mineRadio.setCompoundDrawables(null, mineDrawable, null, null);

            newsRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color));
            societyRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color));
            videoRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color));
            searchRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color));
            mineRadio.setTextColor(AppContext.getColorStateList(R.drawable.bottom_text_color));
        }
        // Each page is restyled only if it exists. At startup, bindViews runs before initPagers,
        // so none are restyled; the pages are themed later when they are built or loaded.
        if (newsPager != null)
            newsPager.updateNight();
        if (searchPager != null)
            searchPager.updateNight();
        if (seniorityPager != null) {
            seniorityPager.updateNight();
        }
        if (videoPager != null) {
            videoPager.updateNight();
        }

        if (minePager != null) {
            minePager.updateNight();
        }
    }

    public void initPagers() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the fragment manager returns a list, initPagers clears that list before rebuilding
        // the pages.
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                fragments.clear();
            }
        }

        // Each page and the adapter are created only once, so repeated calls reuse them. Only the
        // list is cleared and refilled in the fixed order.
        if (pagers == null) {
            pagers = new ArrayList<BasePager>();
        }
        if (newsPager == null) {
            newsPager = new NewsPager(this);
        }
        if (minePager == null) {
            minePager = new UserPager(this);
        }
        if (searchPager == null) {
            searchPager = new SearchPager(this);
        }
        if (seniorityPager == null) {
            seniorityPager = new SeniorityPager(this);
        }

        if (videoPager == null) {
            videoPager = new VideoPager(this);
        }

        pagers.clear();
        pagers.add(newsPager);
        pagers.add(videoPager);
        pagers.add(seniorityPager);
        pagers.add(searchPager);
        pagers.add(minePager);

        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(this, pagers);
        }
        contentPager.setAdapter(pagerAdapter);
        // Checked before the listener below is installed, so this first selection does not run
        // BottomTabListener.
        bottomRadioGroup.check(R.id.rb_bottom_news);
        // Only the news and video pages load at startup. The others load when onPageSelected
        // reaches them.
        pagers.get(0).initData();
        pagers.get(1).initData();
        contentPager.setOnPageChangeListener(new PageChangeListener());
        bottomRadioGroup.setOnCheckedChangeListener(new BottomTabListener());
        newsRadio.setOnClickListener(new MainSwitchClickListener(this));
        videoRadio.setOnClickListener(new MainToggleClickListener(this));
        societyRadio.setOnClickListener(new MainSkipClickListener(this));
        searchRadio.setOnClickListener(new MainPanelClickListener(this));
        mineRadio.setOnClickListener(new MainPanelCloseClickListener(this));
    }

    public void confirmExit() {
        // Two back presses within 2000 ms exit. Example: with lastBackPressTime 0, a press at
        // 10,000 shows the toast and stores 10,000. A press at 11,500 gives 1,500, which is not
        // over 2000, so finish() runs. A press at 12,500 instead gives 2,500 and shows the toast
        // again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    final void postDelayedAction() {
        // A new Handler on the calling thread's looper, not the handler field, so onDestroy's
        // removeMessages does not cancel this 200 ms post.
        new Handler().postDelayed(new MainStartupRunnable(this), 200);
    }

    final void refreshNews() {
        // The position check only guards against an out-of-range current page. The refresh always
        // targets newsPager, whichever tab is showing. Any exception is caught and printed so that
        // a tab switch cannot crash.
        int position = contentPager.getCurrentItem();
        if (position < 0 || position >= pagers.size()) {
            return;
        }

        try {
            if (newsPager != null) {
                newsPager.refreshCurrentPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void refreshSubscribe() {
        // Same guard as refreshNews, but it refreshes the video page. It is called when the video
        // tab opens with no selected channels.
        int position = contentPager.getCurrentItem();
        if (position < 0 || position >= pagers.size()) {
            return;
        }

        try {
            if (videoPager != null) {
                videoPager.refreshCurrentPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Loads the page at the selected index. Tab changes use setCurrentItem without
            // animation, which still reaches this method whenever the page actually changes, so
            // initData may run on every visit.
            pagers.get(page).initData();
        }

    }

    class ReadNewsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter only allows "read_news". The group
            // check guards against a broadcast arriving before the views are bound.
            if (intent != null
                    && "read_news".equals(intent.getAction())) {
                if (null != bottomRadioGroup) {
                    bottomRadioGroup.check(R.id.rb_bottom_news);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only the night-mode flag from preferences. The views are restyled only when
        // applyTheme runs, for example on notification codes 11 or 17.
        loadThemeMode();
        // currentActivity is overwritten with this activity on every resume.
        BaseApplication.currentActivity = this;//保存当前的activity对象
        StatsAgent.onResume(this);
        // Clears the activities held by ActivityStack every time this screen returns to the
        // foreground.
        ActivityStack.clearActivities();
        if (minePager != null) {
            minePager.resume();
        }
    }

    class SignCallback implements ResponseListener {

        @Override
        public void onResponse(Object object) {
            // Responses given to signManager.fetchSign with this callback must be SignEntity, or the
            // cast throws ClassCastException.
            onSignResult((SignEntity) object);
        }

        public void onSignResult(SignEntity entity) {
        }

    }

    private void loadThemeMode() {
        // Only the exact value "day" gives day mode. Any other stored value turns night mode on,
        // and a missing value defaults to "day".
        final String mode = PreferenceUtil.get(this, "mode", "day");
        if ("day".equals(mode)) {
            BaseApplication.isNightMode = false;
        } else {
            BaseApplication.isNightMode = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //记录下返回主页面的时间
        final long backHomePortal = System.currentTimeMillis();
        // Stores the current time in milliseconds under "back_home_platform" on every pause.
        PreferenceUtil.put(getApplicationContext(), "back_home_platform", backHomePortal);
        StatsAgent.onPause(this);
    }

    class BottomTabListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every branch moves the pager without animation, reports its own stats code and sets
            // BaseApplication.isOnNewsTab. Only the news tab sets it true. Every tab except news
            // calls setUserPageTrack.
            tabChanging = true;
            tabSelecting = true;
            switch (checkedId) {
                case R.id.rb_bottom_news:
                    contentPager.setCurrentItem(0, false);
                    if (mineVisited) refreshMinePager();
                    UsageReporter.reportStats("1", null);
                    ChannelManager2 ncm = ChannelManager2.getInstance(MainActivity.this);
                    // If there are no subscribed channels (null or empty), the news page is
                    // refreshed first. Either way, channel listeners are then notified and the
                    // sign view is updated.
                    if (ncm.getSubscribedChannels() == null
                            || ncm.getSubscribedChannels().size() == 0) {
                        //更新频道数据
                        refreshNews();
                    }
                    BaseApplication.isOnNewsTab = true;
                    newsManager.notifyChannelsChanged();
                    newsPager.updateSignView();
                    break;
                case R.id.rb_bottom_subscribt:
                    contentPager.setCurrentItem(1, false);
                    if (mineVisited) refreshMinePager();
                    UsageReporter.reportStats("41", null);
                    // Here the channel change is announced before the empty check; the news branch
                    // announces it after.
                    ChannelManager.getInstance(MainActivity.this).notifyChannelsChanged();
                    ChannelManager ncm2 = ChannelManager.getInstance(MainActivity.this);
                    if (ncm2.getSelectedChannels() == null
                            || ncm2.getSelectedChannels().size() == 0) {
                        //更新频道数据
                        refreshSubscribe();
                    }
                    setUserPageTrack();
                    BaseApplication.isOnNewsTab = false;
                    break;
                case R.id.rb_bottom_found:
                    contentPager.setCurrentItem(2, false);
                    if (mineVisited) refreshMinePager();
                    UsageReporter.reportStats("43", null);
                    setUserPageTrack();
                    BaseApplication.isOnNewsTab = false;
                    break;
                case R.id.rb_bottom_search:
                    contentPager.setCurrentItem(3, false);
                    if (mineVisited) refreshMinePager();
                    BaseApplication.isOnNewsTab = false;
                    setUserPageTrack();
                    UsageReporter.reportStats("17", null);
                    break;

                case R.id.rb_bottom_mine:
                    // Set before the page switch, so every later selection of another tab hides
                    // the mine page's lucky-bag prompt.
                    mineVisited = true;
                    contentPager.setCurrentItem(4, false);
                    BaseApplication.isOnNewsTab = false;
                    setUserPageTrack();
                    UsageReporter.reportStats("6", null);
                    break;
            }
        }

    }

    private void refreshMinePager() {
        if (null != minePager) {
            minePager.hideLuckyBagPrompt();
        }
    }

    private void setUserPageTrack() {
        // Writes the literal "userpage" into both shared BaseApplication fields; every tab except
        // news calls this.
        BaseApplication.macAddress = "userpage";
        BaseApplication.imei = "userpage";
    }

    @Override
    public void update(NotifyMsgEntity entity) {
        // entity must not be null, since getCode is read at once. Codes not listed here are
        // ignored.
        int code = entity.getCode();
        switch (code) {
            case 17:
            // Codes 17 and 11 both restyle the screen from the current night-mode flag.
            case 11:
                applyTheme();
                break;
            case 16:
                if (newsPager != null) {
                    newsPager.updateSignView();
                }
                break;
            case 14:
                if (minePager != null) {
                    minePager.initData();
                }
                break;
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case -100:
                // Recomputes the unread badge with the same test bindViews uses.
                if (MessageManager.getInstance(this).getUnreadCount() > 0
                        || OfflineDownloadManager.getInstance().hasOfflineContent()) {
                    newMsgImage.setVisibility(View.VISIBLE);
                } else {
                    newMsgImage.setVisibility(View.INVISIBLE);
                }
                break;
            case 0:
                // Code 0 forces a sign fetch and schedules PollingService to repeat with 3600 as
                // the interval argument. Code 2 cancels it. The class and action string must match
                // between schedule and cancel, and again in onDestroy, or the alarm is not found.
                signManager.fetchSign(this, true, signCallback);
                // start polling
                AlarmScheduler.scheduleRepeating(this,
                        3600,
                        PollingService.class,
                        "com.demo.service.PollingService");
                break;
            case 2:
                // Also refreshes the sign view, which code 0 does not do.
                signManager.fetchSign(this, true, signCallback);
                if (newsPager != null) {
                    newsPager.updateSignView();
                }
                // stop polling
                AlarmScheduler.cancelScheduled(this,
                        PollingService.class,
                        "com.demo.service.PollingService");
                break;
            case 25:
                if (newsPager != null) {
                    // Codes 25 and 26 report channel refresh success and failure to the news page;
                    // 62 and 65 do the same for the video page.
                    newsPager.refreshChannel();
                }
                break;
            case 26:
                if (newsPager != null) {
                    newsPager.refreshChannelFailure();
                }
                break;
            case 62:
                if (videoPager != null) {
                    videoPager.refreshChannel();
                }
                break;
            case 65:
                if (videoPager != null) {
                    videoPager.refreshChannelFailure();
                }
                break;

        }

    }

    private void showPushHintDialog() {
        // Reached only from the once-only offline check in onCreate.
        ChoiceDialog dialog = new ChoiceDialog(this, R.style.WeslyDialog);
        dialog.setMessage(this.getResources().getString(R.string.news_push_hint));
        dialog.setListener(new MainDialogConfirmListener(this, dialog));
        dialog.show();
    }

    final void showTurnOnPushDialog() {
        // Unlike the push hint dialog, this one shows a cancel button. It is package-private, so
        // other classes in this package can open it.
        ChoiceDialog dialog = new ChoiceDialog(this, R.style.WeslyDialog);
        dialog.setMessage(this.getResources().getString(R.string.turn_on_news_push));
        dialog.setCancelShown(true);
        dialog.setListener(new MainDialogDismissListener(this, dialog));
        dialog.show();
    }

    private void releaseVideoPlayer() {
        // Runs only if the shared holder has a player. The player drops its activity context
        // first, then its parent is emptied so the view is detached before stop and release.
        VideoPlayView videoPlayer = VideoPlayerHolder.getInstance(MainActivity.this).getPlayer();
        if (videoPlayer != null) {
            videoPlayer.releaseLocalActivityContext();
            ViewGroup parent = (ViewGroup) videoPlayer.getParent();
            if (parent != null) {
                // removeAllViews clears every child of that parent, not only the player.
                parent.removeAllViews();
            }
            videoPlayer.stop();
            videoPlayer.release();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape asks for portrait and returns true, so the key counts as handled.
            // In portrait it goes to confirmExit and returns false.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                confirmExit();
                result = false;
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Portrait shows the tabs, divider and pages and hides the full-screen container.
        // Landscape reverses this and moves the shared player into the full-screen container.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            radioGroupContainer.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            contentPagerLayout.setVisibility(View.VISIBLE);
            videoFullContainer.setVisibility(View.GONE);
        } else {
            radioGroupContainer.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            contentPagerLayout.setVisibility(View.GONE);
            videoFullContainer.setVisibility(View.VISIBLE);
            // The holder must return a player here, because getParent is called on it directly. A
            // view can have only one parent, so it is detached first; otherwise addView would
            // throw IllegalStateException.
            VideoPlayView videoPlayer = VideoPlayerHolder.getInstance(MainActivity.this).getPlayer();
            ViewGroup parent = (ViewGroup) videoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            videoFullContainer.removeAllViews();
            videoFullContainer.addView(videoPlayer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
        // Reverses the addObserver in onCreate. The mine page is also removed from the notify
        // center.
        NotifyCenter.getInstance().deleteObserver(this);
        NotifyCenter.getInstance().deleteObserver(minePager);
        if (null != handler) {
            handler.removeMessages(101);
            handler = null;
        }
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(readNewsReceiver);
            localBroadcastManager = null;
        }
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        if (null != unreadListener) {
            OfflineDownloadManager.getInstance().removeListener(unreadListener);
            unreadListener = null;
        }
        LogUtils.d("devuser","ondestroy");
        releaseVideoPlayer();
        // Resets "is_first_open_notify" to 0 each time the activity is destroyed.
        PreferenceUtil.put(AppContext.getContext(), "is_first_open_notify", 0);
        // Uses the same class and action string as update code 0, so polling never outlives this
        // activity.
        AlarmScheduler.cancelScheduled(this,
                PollingService.class,
                "com.demo.service.PollingService");
    }
}
