/*
 * Builds a tabbed video screen: one VideoFragment per selected channel, shown in a ViewPager with
 * a tab indicator and a loading view. The constructor inflates the layout, wires the pager,
 * adapter and indicator to the shared live lists in initView, then initData runs mInitRunnable on
 * a background thread. That thread fills the staging lists and posts DATACOMPLETE or DATAERROR to
 * mHandler, which copies them into the live lists and notifies the adapter and indicator. Later
 * channel edits go through refreshChannel, which posts REFRESHTAB so that refreshFragments
 * rebuilds the tabs. Fragments are reused by channel name, and BaseApplication.isNightMode picks
 * the colours.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.VideoChannelManageActivity;
import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter1;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.BaseFragment;
import com.oa.eastfirst.fragemnt.VideoFragment;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.ui.widget.viewpagerindicator.TabPageIndicatorForVideo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.cyralin.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoView extends LinearLayout {

    /**
     * Message codes for mHandler: DATACOMPLETE and DATAERROR come from mInitRunnable, and
     * REFRESHTAB comes from refreshChannel.
     */
    private static final int DATACOMPLETE = 300;
    private static final int DATAERROR = 400;
    private static final int REFRESHTAB = 500;
    FragmentActivity mActivity;
    TabPageIndicatorForVideo mTabPageIndicator;
    ChannelManager mVideoChannelManager;
    /**
     * Live channel list, and the same instance the adapter and indicator hold, so it is changed in
     * place with clear/addAll and never reassigned.
     */
    List<TitleInfo> mSubscribtChannelList;
    List<BaseFragment> mFragmentList;
    /**
     * Fragments keyed by channel name, so refreshFragments can reuse a fragment whose channel is
     * still selected; two channels with the same name share one key, and the later put wins.
     */
    Map<String, BaseFragment> mFragmentMap;
    NewsFragmentPagerAdapter1 mAdapetr;
    BaseFragment curFragment;
    LoadingView mLoadingView;
    /**
     * Staging lists filled off the UI thread, so the live lists are only changed inside
     * handleMessage.
     */
    List<TitleInfo> mTempSubscribtChannelList;
    List<BaseFragment> mTempFragmentList;
    Map<String, BaseFragment> mTempFragmentMap;
    private View mViewStatusbar;
    private RelativeLayout rl_root;
    private LinearLayout ll_tab;
    private RelativeLayout rl_tab;
    private ImageView mIVArrow;
    private View viewLine;
    private ViewPager mViewpager;
    private Runnable mInitRunnable = new Runnable() {

        @Override
        public void run() {
            // Locking the view serializes overlapping initData runs, so two threads never clear
            // and fill the staging lists at once.
            synchronized (VideoView.this) {
                mTempSubscribtChannelList.clear();
                // 获取用户选择了的频道
                mTempSubscribtChannelList.addAll(mVideoChannelManager
                        .getSelectedChannels());
                // An empty list while the manager is still loading takes the else branch: the loop
                // runs zero times and DATACOMPLETE is posted with empty lists, so the loading view
                // reports success with no tabs.
                if (!mVideoChannelManager.isLoading()
                        && (mTempSubscribtChannelList == null || mTempSubscribtChannelList
                                .size() == 0)) {
                    mHandler.sendEmptyMessage(DATAERROR);
                } else {
                    // 准备fragemnt
                    mTempFragmentList.clear();
                    mTempFragmentMap.clear();
                    // 把用户选择了的频道，生成一个一个的fragement
                    for (int i = 0; i < mTempSubscribtChannelList.size(); i++) {
                        TitleInfo channel = mTempSubscribtChannelList.get(i);
                        // One new fragment per selected channel; the list keeps pager order and
                        // the map is keyed by name.
                        VideoFragment fm = new VideoFragment(
                                VideoView.this.mActivity, channel);
                        mTempFragmentMap.put(channel.getName(), fm);
                        mTempFragmentList.add(fm);
                    }
                    // 初始化数据完成
                    mHandler.sendEmptyMessage(DATACOMPLETE);
                }
            }
        }
    };
    /**
     * Tapping the loading view only asks the manager to request channels again, with null as the
     * second argument.
     */
    private View.OnClickListener mReLoadChannel = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mVideoChannelManager.requestChannels(mActivity, null);
        }
    };
    /**
     * Reports a usage stat, then opens the channel management screen with a right-to-left slide.
     */
    private View.OnClickListener mChannelManangerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UsageReporter.reportStats("13", null);
            Intent intent = new Intent(mActivity,
                    VideoChannelManageActivity.class);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    };
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mTabPageIndicator.notifyDataSetChanged();
            // The theme step is skipped when the selected position is outside the channel list.
            int size = mSubscribtChannelList.size();
            if (size > position) {
                String catid = mSubscribtChannelList.get(position).getCateid();
                // Pages whose cateid is "18" do nothing here; other pages reapply the theme in
                // night mode, which needs the host activity to be a MainActivity.
                if (catid != null && "18".equals(catid)) {
                } else {
                    if (BaseApplication.isNightMode) {
                        ((MainActivity) mActivity).applyTheme();
                    }
                }
            }


            // 在后台线程释放播放器
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerHolder.getInstance(mActivity).releasePlayer();
                }
            }).start();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // Closes the options menu only for an in-range, non-"18" position that is not the last
            // tab; with 4 channels, positions 0 to 2 can close it, position 3 never does.
            if (position < mSubscribtChannelList.size() && !"18".equals(mSubscribtChannelList.get(position).getCateid()) && position != mSubscribtChannelList.size() - 1) {
                mActivity.closeOptionsMenu();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // The tabs are refreshed as soon as the user starts dragging.
                mTabPageIndicator.notifyDataSetChanged();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the view.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DATACOMPLETE:
                // Live lists are replaced from the staging copies before the adapter and indicator
                // are notified, so both see the same data.
                mSubscribtChannelList.clear();
                mSubscribtChannelList.addAll(mTempSubscribtChannelList);

                mFragmentList.clear();
                mFragmentMap.clear();

                mFragmentList.addAll(mTempFragmentList);
                mFragmentMap.putAll(mTempFragmentMap);

                mAdapetr.notifyDataSetChanged();
                mTabPageIndicator.notifyDataSetChanged();

                // The loading view is switched to success even when the lists are empty.
                mLoadingView.onLoadingSucess();
                break;

            case DATAERROR:
                mLoadingView.onNoDate();
                break;

            case REFRESHTAB:
                // The rebuild runs on the handler thread, and the indicator is refreshed after the
                // fragments change.
                refreshFragments();
                mTabPageIndicator.notifyDataSetChanged();
                break;
            default:
                break;
            }
        };
    };

    /**
     * Order matters: the layout must be inflated before initView finds views, and the lists must
     * exist before initView hands them to the adapter and indicator; initData comes last so
     * results arrive at a ready adapter.
     */
    public VideoView(FragmentActivity context) {
        super(context);

        mActivity = context;

        mVideoChannelManager = ChannelManager.getInstance(mActivity);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        inflater.inflate(R.layout.pager_video, this, true);

        mSubscribtChannelList = new ArrayList<TitleInfo>();
        mFragmentList = new ArrayList<BaseFragment>();
        mFragmentMap = new HashMap<String, BaseFragment>();

        mTempSubscribtChannelList = new ArrayList<TitleInfo>();
        mTempFragmentList = new ArrayList<BaseFragment>();
        mTempFragmentMap = new HashMap<String, BaseFragment>();

        initView();
        initData();
    }

    /**
     * Each call starts a separate thread running the same runnable; the lock inside it keeps runs
     * in sequence.
     */
    public void initData() {
        new Thread(mInitRunnable).start();
    }

    public void initView() {
        mViewStatusbar = findViewById(R.id.statusbar);
        // The status bar placeholder is sized to the full screen width and the status bar height.
        ViewGroup.LayoutParams vlp = mViewStatusbar.getLayoutParams();
        vlp.width = ScreenUtils.getScreenWidth(mActivity);
        vlp.height = ScreenUtils.getStatusBarHeight(mActivity);
        updateStatusView();

        viewLine = (View) findViewById(R.id.view_line);
        ll_tab = (LinearLayout) findViewById(R.id.ll_videotab);
        rl_tab = (RelativeLayout) findViewById(R.id.rl_videotab);
        rl_root = (RelativeLayout) findViewById(R.id.rl_videoroot);
        mIVArrow = (ImageView) findViewById(R.id.iv_videoarrow);
        mLoadingView = (LoadingView) findViewById(R.id.videoloadingView);
        mLoadingView.setOnClickListener(mReLoadChannel);

        mViewpager = (ViewPager) findViewById(R.id.videoviewpager);
        FragmentManager fm = mActivity.getSupportFragmentManager();
        mAdapetr = new NewsFragmentPagerAdapter1(mActivity, fm, mFragmentList,
                mSubscribtChannelList);
        mViewpager.setAdapter(mAdapetr);

        // The indicator is created in code and shares the live channel list and the pager, and
        // pageListener is attached through it.
        mTabPageIndicator = new TabPageIndicatorForVideo(getContext());
        mTabPageIndicator.setUserChannelList(mSubscribtChannelList);
        mTabPageIndicator.setViewPager(mViewpager);
        mTabPageIndicator.setOnPageChangeListener(pageListener);
        mTabPageIndicator.setIsSetTextSizeDelayB(true);

        LinearLayout.LayoutParams params = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The indicator fills the tab row's height and wraps its own width.
        ll_tab.addView(mTabPageIndicator, params);

        // 最好是全部设置完成后，开始更新频道指示器
        mTabPageIndicator.notifyDataSetChanged();

        mIVArrow.setOnClickListener(mChannelManangerClickListener);
        updateNightView();
    }

    /**
     * Also called at the end of initView, after the indicator and adapter exist; it ends by
     * recolouring the status placeholder.
     */
    public void updateNightView() {
            // BaseApplication.isNightMode selects the night colors here and in
            // updateStatusView.
            if (BaseApplication.isNightMode) {
                mTabPageIndicator.setBackgroundResource(R.color.main_red_night);
                mIVArrow.setImageResource(R.drawable.addordel_tab_drag_down);
                rl_tab.setBackgroundResource(R.color.main_red_night);
                rl_root.setBackgroundResource(R.color.bg_news_night);
                viewLine.setVisibility(View.GONE);
            } else {
                mTabPageIndicator.setBackgroundResource(R.color.white);
                rl_tab.setBackgroundResource(R.color.white);
                mIVArrow.setImageResource(R.drawable.addordel_tab_drag_down_night);
                rl_root.setBackgroundResource(R.color.bg_news_day);
                viewLine.setVisibility(View.VISIBLE);
            }
        if (mLoadingView != null) {
            mLoadingView.updateNightView();
        }
        if (mTabPageIndicator != null) {
            mTabPageIndicator.updateNightView();
        }
        if (mAdapetr != null) {
            mAdapetr.notifyDataSetChanged();
        }
        updateStatusView();
    }

    /**
     * On API 19 and above the placeholder is tinted (night red or black); below that it is hidden.
     */
    private void updateStatusView() {
        //对4.4以上版本作处理
        if (Build.VERSION.SDK_INT >= 19) {
            // 设置一个颜色给系统栏

            if (BaseApplication.isNightMode) {
                mViewStatusbar.setBackgroundColor(AppContext
                        .getColor(R.color.main_red_night));
            } else {
                mViewStatusbar.setBackgroundColor(AppContext
                        .getColor(android.R.color.black));

            }

        } else {
            mViewStatusbar.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the fragment at the pager's current index, and does nothing when the list has no
     * item there, for example when it is empty.
     */
    public void refreshCurrentPage() {
        int index = mViewpager.getCurrentItem();
        if (mFragmentList != null && mFragmentList.size() > index) {
            BaseFragment bf = mFragmentList.get(index);
            bf.refresh();
        }
    }

    /**
     * Acts only when the manager reports a change; the flag is cleared right away, so repeated
     * calls before the next change post only one REFRESHTAB, and saving happens only while the
     * manager is enabled.
     */
    public void refreshChannel() {
        if (mVideoChannelManager.isChanged()) {
            mHandler.sendEmptyMessageDelayed(REFRESHTAB, 50);

            mVideoChannelManager.setChanged(false);
            if (mVideoChannelManager.isEnabled()) {
                mVideoChannelManager.saveToDisk();
            }
        }
    }

    /**
     * Rebuilds the live lists from the manager's selection; the adapter is notified once with an
     * empty fragment list and again after the refill.
     */
    final void refreshFragments() {
        List<TitleInfo> subscribtChannelList = mVideoChannelManager
                .getSelectedChannels();

        mSubscribtChannelList.clear();
        mSubscribtChannelList.addAll(subscribtChannelList);

        mFragmentList.clear();
        mAdapetr.notifyDataSetChanged();

        for (int i = 0; i < mSubscribtChannelList.size(); i++) {
            TitleInfo channel = mSubscribtChannelList.get(i);
            // Example: old channels A, B, C and new selection B, D reuse B's fragment and create
            // D's; A and C stay in the map for later reuse.
            if (mFragmentMap.containsKey(channel.getName())) {
                mFragmentList.add(mFragmentMap.get(channel.getName()));
            } else {
                VideoFragment fm = new VideoFragment(mActivity, channel);
                mFragmentMap.put(channel.getName(), fm);
                mFragmentList.add(fm);
            }
        }
        // An empty selection leaves the loading view in its current state.
        if (mFragmentList.size() > 0) {
            mLoadingView.onLoadingSucess();
        }
        mAdapetr.notifyDataSetChanged();
    }

    /**
     * Makes the loading view visible and shows its no-network state.
     */
    public void refreshChannelFailue() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.onNonetwork();
    }

    /**
     * Hides the status placeholder, the divider and the tab row together; showSystembarAndColumn
     * makes them visible again.
     */
    public void hideSystembarAndColumn() {
        mViewStatusbar.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        rl_tab.setVisibility(View.GONE);
    }

    public void showSystembarAndColumn() {
        mViewStatusbar.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        rl_tab.setVisibility(View.VISIBLE);
    }
}
