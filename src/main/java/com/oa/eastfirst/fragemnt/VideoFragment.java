/*
 * Shows one channel's video feed in an XListView and moves a single player view into whichever row
 * is playing. A VideoPresenter loads the data and reports to presenterCallback. Package-visible
 * methods such as refreshNews, mergeNews, finishLoadMore and playVideoAt bring results and row
 * events back into the fragment. The player comes from VideoPlayerHolder and is removed from its
 * current parent before being added anywhere, because a view can have only one parent.
 * playingPosition, autoResume and restoreOnPortrait link onPause and onConfigurationChanged, so a
 * pause in landscape releases the player and the next portrait change does not reattach it.
 * NotifyCenter messages switch night mode, redraw the list or raise the mobile-data prompt.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.oa.eastfirst.activity.presenter.VideoPresenter;
import com.oa.eastfirst.adapter.VideoNewsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ReportManager;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.LoadingView;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * Video feed fragment
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment implements Observer {
    /**
     * Passed to the presenter in the constructor; showLoading delegates to it too.
     */
    com.oa.eastfirst.activity.view.NewsListView presenterCallback = new VideoDataCallback(this);

    /**
     * Activity passed to the constructor, used before the fragment is attached, when getActivity()
     * still returns null.
     */
    private Activity activity;
    TitleInfo channelInfo;
    com.oa.eastfirst.activity.presenter.VideoPresenter presenter;

    /**
     * Created once in the constructor and only mutated in place by mergeNews and refreshNews,
     * never reassigned in this class.
     */
    List<NewsEntity> newsList;
    XListView listView;
    VideoNewsAdapter adapter;
    VideoPlayView videoPlayView;
    /**
     * Read once in the constructor: restMessage is the refresh tip when nothing new arrived, and
     * netErrorMessage is the tip when load-more fails.
     */
    String restMessage;
    String netErrorMessage;

    // Current playing position (-1 for none)
    private int playingPosition = -1;
    // Whether onPause detaches and releases the player
    boolean autoResume = true;

    /**
     * Whether the player is put back into its list item on return to portrait
     * (false after pausing in landscape)
     */
    private boolean restoreOnPortrait = true;

    LoadingView loadingView;
    private TextView notifyText;
    /**
     * Used only below HONEYCOMB; showNotify cancels a previous timer before making a new one.
     */
    private Timer timer;
    private ReportManager statTracker;

    // Fragment root view
    private View fragmentView;
    // Notify bar animation
    private com.nineoldandroids.animation.AnimatorSet animatorSet;
    RelativeLayout notifyLayout;
    /**
     * Built lazily on the first mobile-network prompt and reused for every later one.
     */
    ChoiceDialog networkDialog;
    private RelativeLayout rootLayout;

    /**
     * Set on the loading view, so a tap on that view runs VideoRetryClickListener.
     */
    private View.OnClickListener itemClickListener = new VideoRetryClickListener(this);

    /**
     * The presenter is created here, before any view exists. activity must be non-null because
     * resources are read at once.
     */
    public VideoFragment(Activity activity, TitleInfo info) {
        this.channelInfo = info;
        newsList = new ArrayList<>();
        this.activity = activity;
        presenter = new VideoPresenter(this.activity, channelInfo, presenterCallback);
        restMessage = this.activity.getResources().getString(R.string.ss_have_a_rest);
        netErrorMessage = this.activity.getResources().getString(R.string.net_connect_failed);
    }

    /**
     * On becoming visible, the channel type is pushed to the application. The expired-loading
     * check runs only while fragmentView exists, that is between the first onCreateView and
     * onDestroy.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            applyChannelToApp();
            if (fragmentView != null) {
                presenter.showLoadingIfExpired();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept. Later calls reuse it after removing it from its
        // old parent, since a view that has a parent cannot be added to a new container.
        if (fragmentView == null) {
            // Registered only on first inflation; onDestroy unregisters it, so there is one add
            // for each delete.
            NotifyCenter.getInstance().addObserver(this);
            fragmentView = inflater.inflate(R.layout.fragment_video, container, false);
            bindViews(fragmentView);
            // The cache is requested after bindViews, so the list view and adapter already exist
            // when results arrive.
            presenter.loadCache();
        } else {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
        // Night mode is reapplied each time the view is returned, so a mode change while it was
        // detached is picked up.
        updateNightMode();
        return fragmentView;
    }

    public void bindViews(View view) {
        // Top notification bar
        notifyLayout = (RelativeLayout) view.findViewById(R.id.layout_video_notify);
        notifyText = (TextView) view.findViewById(R.id.tv_video_notify);
        rootLayout = (RelativeLayout) view.findViewById(R.id.video_fragment_root);
        listView = (XListView) view.findViewById(R.id.videolistView);
        loadingView = (LoadingView) view.findViewById(R.id.videoloadingView);
        loadingView.setOnClickListener(itemClickListener);

        // The player comes from VideoPlayerHolder. Each place that attaches it below first empties
        // its current parent.
        videoPlayView = VideoPlayerHolder.getInstance(getActivity()).getPlayer();
        statTracker = ReportManager.getInstance(activity);

        setupListView();
        setupAdapter();
        // setupAdapter must have run before this line, or the list would be given a null adapter.
        listView.setAdapter(adapter);
        updateNightMode();
    }


    private void updateNightMode() {
        // When BaseApplication.isNightMode is true the night background is used, otherwise the
        // day one. showNotify follows the same rule.
        if (BaseApplication.isNightMode) {
            rootLayout.setBackgroundColor(AppContext.getColor(R.color.common_bg_white_night));
        } else {
            rootLayout.setBackgroundColor(AppContext.getColor(R.color.color_19));
        }
    }

    private void setupListView() {
        // Enable pull to refresh and load more
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        // The list is still empty here, so pull-load starts disabled until at least ten items
        // exist.
        updatePullLoadState();
        listView.setXListViewListener(new VideoListViewListener(this));
    }

    private void setupAdapter() {
        // Setup adapter
        adapter = new VideoNewsAdapter(activity, channelInfo, newsList, listView, videoPlayView);
        adapter.setClickListener(new VideoStatClickListener(this));
        adapter.setVideoClickListener(new VideoItemClickListener(this));
        adapter.setPlayListener(new VideoAutoLoadListener(this));
    }

    /**
     * Finish refresh
     *
     * @param text tip text
     */
    void finishRefresh(String text) {
        listView.stopRefresh();
        // The key is the prefix plus the channel type, so each channel keeps its own last refresh
        // time.
        PreferenceUtil.putLong(AppContext.getContext(),
                "video_channel_refresh_time" + channelInfo.getType(),
                System.currentTimeMillis());
        showNotify(text);
        // After a refresh, the row that held the player may show other content, so playback is
        // stopped and released.
        releaseVideo();
    }

    /**
     * Finish loadMore
     *
     * @param isSucess whether load succeeded
     */
    void finishLoadMore(boolean isSucess) {
        listView.stopLoadMore();
        // Only a failure shows a tip; a successful load-more stays silent.
        if (!isSucess) {
            showNotify(netErrorMessage);
        }
    }

    /**
     * listView pullLoad state
     */
    final void updatePullLoadState() {
        // Load-more is offered only from ten items on. For example, 9 items disable it and 10
        // enable it; a null list also disables it.
        if (null != newsList && newsList.size() >= 10) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Init video
     */
    final void playVideoAt(int position, VideoNewsAdapter.VideoViewHolder holder) {
        // When checkNetworkAndPlay returns false nothing changes, and playingPosition keeps its
        // old value.
        if (VideoPlayerHolder.getInstance(activity).checkNetworkAndPlay(activity)) {
            playingPosition = position;
            ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
            if (viewGroup != null) {
                // Emptying the old container is how the player is detached; it also removes any
                // other children of that container.
                viewGroup.removeAllViews();
            }
            FrameLayout layout = holder.videoContainer;
            layout.removeAllViews();
            layout.addView(videoPlayView);
            // With an empty list, the player is already placed in the row but is not started.
            if (null == newsList || newsList.size() == 0) {
                return;
            }
            // position indexes newsList directly, so it must be an adapter index within range.
            NewsEntity entity = newsList.get(position);
            if (entity != null) {
                videoPlayView.setLocalActivityContext(activity);
                videoPlayView.start(entity, "" + position, "newslist");
                // Reports the play with entity type, position, link and total duration; the two
                // "0" fields and the labels are fixed values.
                statTracker.report(entity.getType(), "" + position, entity.getVideo_link(), "" + entity.getVideoalltime(), "0", "0", "play", "newslist");
            }
        }
    }

    /**
     * Pull down text
     *
     * @param newsList news data
     * @return message
     */
    public String buildUpdateMessage(List<NewsEntity> newsList) {
        String message = activity.getResources().getString(R.string.ss_pattern_update);
        // A null list counts as 0. For example, 5 items fill the pattern's placeholder with "5",
        // and the app name is put in front.
        int num = newsList != null ? newsList.size() : 0;
        return activity.getResources().getString(R.string.app_name)
                + String.format(message, "" + num);
    }

    /**
     * Pull down text
     *
     * @param num number
     * @return message
     */
    public String buildUpdateMessageForCount(int num) {
        // Same text as buildUpdateMessage, but it takes the count directly, so refreshNews can
        // pass its de-duplicated number.
        String message = activity.getResources().getString(R.string.ss_pattern_update);
        return activity.getResources().getString(R.string.app_name)
                + String.format(message, "" + num);
    }

    @Override
    public void showLoading() {
        presenterCallback.showLoading();
    }

    /**
     * Apply channel type to app
     */
    private void applyChannelToApp() {
        BaseApplication.macAddress = channelInfo.getType();
        BaseApplication.imei = BaseApplication.macAddress;
    }

    /**
     * Merge news list
     */
    void mergeNews(List<NewsEntity> nList) {
        // Only the first divider found is removed. A fresh divider then goes on top with the new
        // items above it. For example, [a, D, b] merged with [c, d] becomes [c, d, D, a, b].
        if (newsList != null && newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if ("divider_flag".equals(newsList.get(i).getType())) {
                    newsList.remove(i);
                    break;
                }
            }
        }
        NewsEntity divider = new NewsEntity();
        divider.setType("divider_flag");
        newsList.add(0, divider);
        // nList must be non-null, since addAll throws NullPointerException on null.
        newsList.addAll(0, nList);
    }

    /**
     * Refresh news data
     */
    final void refreshNews(List<NewsEntity> nList) {
        // num starts at the new item count. It drops by one for every match between a new URL and
        // the URL of one of the first min(old size, new size) old items. Items with an empty URL
        // are skipped. For example, old [u1, u2, u3] and new [u2, u4] compare against u1 and u2
        // only, giving num 1.
        int num = 0;
        if (nList != null) {
            num = nList.size();
            for (int i = 0; i < nList.size(); i++) {
                String url = nList.get(i).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    int realSize = newsList.size();
                    // The window is capped at the new list's size. An old list of 20 and a new
                    // list of 8 compare only the first 8 old items.
                    int listSize = realSize > nList.size() ? nList.size() : realSize;
                    for (int j = 0; j < listSize; j++) {
                        if (url.equals(newsList.get(j).getUrl())) {
                            num--;
                        }
                    }
                }
            }
        }

        // The old items are replaced, not merged, so the counting above must finish before this
        // clear.
        newsList.clear();

        if (nList != null) {
            newsList.addAll(0, nList);
        }
        adapter.notifyDataSetChanged();
        String updateMessage = restMessage;
        // When num is zero or below, restMessage is shown instead of a count. num can go below
        // zero when one new URL matches several old items.
        if (num > 0) {
            updateMessage = buildUpdateMessageForCount(num);
        }
        loadingView.onLoadingSucess();
        finishRefresh(updateMessage);
    }


    /**
     * Show top notification bar
     *
     * @param text text
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showNotify(String text) {
        // Colors are chosen from the night-mode flag on every call, so the bar matches the current
        // mode.
        notifyText.setText(text);
        if (BaseApplication.isNightMode) {
            notifyLayout.setBackgroundColor(AppContext.getColor(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppContext.getColor(R.color.dragdown_font_night));
        } else {
            notifyLayout.setBackgroundColor(AppContext.getColor(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(AppContext.getColor(R.color.dragdown_font_yellow_day));
        }
        // Below HONEYCOMB, the bar is shown at once and HideLoadingTimerTask is scheduled 1000 ms
        // later. A pending timer is cancelled first, so only the newest one stays scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Lower API, no animation
            if (timer != null) {
                timer.cancel();
                notifyLayout.setVisibility(View.GONE);
            }
            notifyText.setText(text);
            notifyLayout.setVisibility(View.VISIBLE);
            timer = new Timer();
            timer.schedule(new HideLoadingTimerTask(this), 1000);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(notifyLayout, 0.9f);
            // A running set is cancelled, so the old animation stops before the new one starts.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            // The bar slides from -height to 0 in 300 ms, holds at 0 for 600 ms, then slides back
            // to -height in 300 ms, 1200 ms in all. The height is read now, so a bar with height 0
            // does not move.
            PropertyValuesHolder ayAnim = PropertyValuesHolder.ofFloat("y", new float[]{-notifyLayout.getHeight(), 0.0F});
            PropertyValuesHolder stopAnim = PropertyValuesHolder.ofFloat("y", new float[]{0.0F, 0.0F});
            PropertyValuesHolder endAnim = PropertyValuesHolder.ofFloat("y", new float[]{0.0F, -notifyLayout.getHeight()});
            com.nineoldandroids.animation.ObjectAnimator startAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{ayAnim});
            com.nineoldandroids.animation.ObjectAnimator stopAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{stopAnim});
            com.nineoldandroids.animation.ObjectAnimator endAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{endAnim});
            startAnimator.setDuration(((long) 300));
            stopAnimator.setDuration(((long) 600));
            endAnimator.setDuration(((long) 300));
            animatorSet.addListener(new VideoAnimatorListener(this));
            // after() chains the three animators in order: slide in, hold, slide out.
            animatorSet.play(stopAnimator).after(startAnimator);
            animatorSet.play(endAnimator).after(stopAnimator);
            animatorSet.start();
        }
    }

    /**
     * Prompt when playing video on mobile network
     */
    private void showMobileDialog(Context context) {
        // Only network type value 2 with a video playing raises the prompt, and the video is
        // paused before the dialog shows.
        int netType = NetworkUtil.getNetworkType(context);
        if (netType == 2 && videoPlayView.isPlay()) {
            videoPlayView.onPause();
            // The dialog is built once and reused. Back and outside touches are disabled, so one
            // of its two buttons must be chosen.
            if (networkDialog == null) {
                networkDialog = new ChoiceDialog(context, R.style.WeslyDialog);
                networkDialog.setCanceledOnTouchOutside(false);
                networkDialog.setCancelable(false);
                networkDialog.setConfirmText(AppContext.getString(R.string.start_play));
                networkDialog.setCancelText(AppContext.getString(R.string.stop_play));
                networkDialog.setMessage(AppContext.getString(R.string.in_mobile));
                networkDialog.setListener(new PlayerDialogListener(this));
            }
            networkDialog.show();
        }
    }

    /**
     * Maps an adapter index to a visible child: add 1 for the leading row, then subtract the first
     * visible list position. For example, index 4 with first visible position 2 gives child 3. The
     * result is null when the row is above the visible range or has no child.
     */
    private VideoNewsAdapter.VideoViewHolder findViewHolder(int index) {
        VideoNewsAdapter.VideoViewHolder viewHolder = null;
        int childPos = index + 1 - listView.getFirstVisiblePosition();
        if (childPos >= 0) {
            View child = listView.getChildAt(childPos);
            if (child != null) {
                viewHolder = (VideoNewsAdapter.VideoViewHolder) child.getTag();
            }
        }
        return viewHolder;
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be a NotifyMsgEntity; any other payload throws ClassCastException.
        NotifyMsgEntity entity = (NotifyMsgEntity) arg;
        int code = entity.getCode();
        if (code == 17) {
            // Switch between day/night
            updateNightMode();
        } else if (code == -9) {
            // Refresh listview
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (code == -7) {
            // Code -7 raises the mobile-data prompt only while attached, since the dialog needs a
            // Context.
            if (getActivity() != null) {
                showMobileDialog(getActivity());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the visible fragment passes the change to the player and moves it back into a row.
        if (getUserVisibleHint() && videoPlayView != null) {
            videoPlayView.onChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // When restoreOnPortrait is true and the playing position is in the visible range,
                // the player is moved back into that row's container.
                if (restoreOnPortrait) {
                    if (playingPosition <= listView.getLastVisiblePosition()
                            && playingPosition >= listView.getFirstVisiblePosition()) {
                        VideoNewsAdapter.VideoViewHolder viewHolder = findViewHolder(
                                playingPosition);
                        if (viewHolder != null) {
                            FrameLayout layout = viewHolder.videoContainer;
                            if (layout != null) {
                                ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
                                if (viewGroup != null) {
                                    viewGroup.removeAllViews();
                                }
                                layout.removeAllViews();
                                layout.addView(videoPlayView);
                            }
                        }
                    }
                } else {
                    // After a pause in landscape the player was released, so the row is not
                    // refilled. The pause flag and the restore flag are re-armed.
                    autoResume = true;
                    restoreOnPortrait = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If autoResume is true, the visible fragment detaches, stops and releases the player. In
        // landscape it also clears restoreOnPortrait and forces portrait, so the next portrait
        // change skips the reattach. If autoResume is false, this pause keeps the player and only
        // re-arms the flag.
        if (getUserVisibleHint()) {
            if (autoResume) {
                ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    restoreOnPortrait = false;
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    restoreOnPortrait = true;
                }
                videoPlayView.stop();
                videoPlayView.release();
            } else {
                autoResume = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver in onCreateView. Clearing fragmentView makes a later
        // onCreateView inflate afresh and register again.
        NotifyCenter.getInstance().deleteObserver(this);
        fragmentView = null;
    }

    /**
     * Detaches the player by emptying its parent, then stops and releases it; a null player is
     * skipped.
     */
    final void releaseVideo() {
        if (videoPlayView != null) {
            ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            videoPlayView.stop();
            videoPlayView.release();
        }
    }

}
