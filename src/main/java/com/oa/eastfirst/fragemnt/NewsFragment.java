/*
 * Shows one channel's news in a pull-to-refresh list. ChannelNewsPresenter does the loading and
 * calls back through the NewsListView and AoYunModelView methods; these rewrite newsList in place,
 * tell the adapter, and close the refresh or load-more state. onCreateView builds the views once
 * and keeps them, shows cached news and asks for the Olympic card, and the page refreshes again
 * each time it becomes visible. After each load a notice bar slides in with a count of new items,
 * a rest message or a network error.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.oa.eastfirst.activity.presenter.ChannelNewsPresenter;
import com.oa.eastfirst.activity.view.AoYunModelView;
import com.oa.eastfirst.activity.view.NewsListView;
import com.oa.eastfirst.adapter.NewsListAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.beauty.BeautyListAdapter;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.AoYunModelInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.news.cache.PreloadController;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.CloseNewsPopupView;
import com.oa.eastfirst.view.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One news channel page of the news tab: a pull-to-refresh list fed by ChannelNewsPresenter.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment implements NewsListView, AoYunModelView, Observer {
    FragmentActivity activity;
    TitleInfo channelInfo;
    ChannelNewsPresenter presenter;
    List<NewsEntity> newsList;
    XListView listView;
    NewsListAdapter adapter;
    /** The refresh notice bar at the top; shown by the notice animation or the timer below. */
    RelativeLayout loadingView;
    /** The audio bar, shown while the breakfast audio plays (NewsScrollListener). */
    RelativeLayout notifyLayout;
    CloseNewsPopupView closePopup;
    /** Preloads the pages of the rows on screen whenever the list stops scrolling. */
    private PreloadController<NewsEntity> preloadController;

    private LoadingView pageLoadingView;
    private TextView notifyText;
    private ImageView refreshButton;
    private RelativeLayout rootLayout;
    private View fragmentView;
    private com.nineoldandroids.animation.AnimatorSet animatorSet;
    private java.util.Timer timer;
    private String restMessage;
    private String netErrorMessage;

    /**
     * The presenter gets this fragment as both its list view and its card view. The two notice
     * strings are resolved once here, so later callbacks need no resource lookup.
     */
    public NewsFragment(FragmentActivity activity, TitleInfo info) {
        this.activity = activity;
        this.channelInfo = info;
        newsList = new ArrayList<NewsEntity>();
        presenter = new ChannelNewsPresenter(activity, channelInfo, this, this);
        restMessage = activity.getResources().getString(R.string.ss_have_a_rest);
        netErrorMessage = activity.getResources().getString(R.string.net_connect_failed);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the page has no views yet; onCreateView then loads it.
        if (isVisibleToUser && fragmentView != null) {
            presenter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call and reused afterwards, so the list, the
        // adapter and the scroll position survive the fragment being detached and attached again.
        if (fragmentView == null) {
            // The fragmentView check means the observer is registered once; onDestroy removes it.
            NotifyCenter.getInstance().addObserver(this);
            fragmentView = inflater.inflate(R.layout.fragment_news, container, false);
            bindViews(fragmentView);
            // The cache is shown first; the page shown to the user then refreshes.
            presenter.loadLocalNews(getUserVisibleHint());
            presenter.loadAoYunModel();
        } else {
            // A reused view is still attached to its old container. Android throws if a view that
            // has a parent is added again, so the view is detached before it is returned.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
        // Runs on every call, so a theme switch made while the view was detached shows when it
        // comes back.
        updateNightMode();
        return fragmentView;
    }

    private void bindViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        listView = (XListView) view.findViewById(R.id.topNewslistView);
        loadingView = (RelativeLayout) view.findViewById(R.id.rl_notify);
        notifyText = (TextView) view.findViewById(R.id.tv_notify);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.layout_news_audio);
        refreshButton = (ImageView) view.findViewById(R.id.iv_news_refresh);
        pageLoadingView = (LoadingView) view.findViewById(R.id.loadingView);
        pageLoadingView.setOnClickListener(new NewsClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        // newsList is still empty here, so load-more starts disabled until ten items arrive.
        updatePullLoadState();
        listView.setXListViewListener(new NewsRefreshListener(this));
        listView.setOnScrollListener(new NewsScrollListener(this));

        // The channel type picks the adapter: "meinv" gets BeautyListAdapter and every other type
        // gets NewsListAdapter. Both are given the same newsList.
        if ("meinv".equals(channelInfo.getType())) {
            adapter = new BeautyListAdapter(activity, channelInfo, newsList);
        } else {
            adapter = new NewsListAdapter(activity, channelInfo, newsList);
        }
        adapter.setAdClickListener(new NewsItemClickListener(this));
        adapter.setItemChildClickListener(new NewsCloseListener(this));
        adapter.setHeaderClickListener(new NewsClickListener(this));
        listView.setAdapter(adapter);
        // The controller receives the same list object that the callbacks below clear and refill.
        // newsList is never reassigned, so that object stays the one the fragment keeps current.
        preloadController = new PreloadController<NewsEntity>();
        preloadController.bindListView(listView, newsList);
    }

    private void updateNightMode() {
        if (BaseApplication.isNightMode) {
            rootLayout.setBackgroundColor(AppContext.getColor(R.color.common_bg_white_night));
        } else {
            rootLayout.setBackgroundColor(AppContext.getColor(R.color.color_19));
        }
        pageLoadingView.updateNightView();
    }

    /** The "click to refresh" row and the no-network page: back to the top and refresh. */
    final void handleClick() {
        listView.setSelection(0);
        listView.autoRefresh();
    }

    /** The tab was tapped again: back to the top and refresh. */
    @Override
    public void refresh() {
        if (listView != null) {
            handleClick();
        }
    }

    final void updatePullLoadState() {
        // Load-more is offered only from ten items up: 9 rows leave it off, 10 turn it on, and a
        // null list keeps it off.
        listView.setPullLoadEnable(newsList != null && newsList.size() >= 10);
    }

    private void finishRefresh(String text) {
        listView.stopRefresh();
        // Records when this channel last finished a refresh, keyed by its type: a channel of type
        // T is stored under "channel_refresh_timeT". It is written on success, on an empty result
        // and on error alike.
        PreferenceUtil.putLong(AppContext.getContext(),
                "channel_refresh_time" + channelInfo.getType(), System.currentTimeMillis());
        showNotify(text);
        updatePullLoadState();
    }

    /**
     * Only a failed load-more shows a notice; a successful one just stops the footer and checks
     * the ten-item rule again.
     */
    private void finishLoadMore(boolean isSucess) {
        listView.stopLoadMore();
        if (!isSucess) {
            showNotify(netErrorMessage);
        }
        updatePullLoadState();
    }

    private String buildUpdateMessage(int num) {
        String message = activity.getResources().getString(R.string.ss_pattern_update);
        // The count is passed as a string, so the pattern's placeholder must accept a string. The
        // app name goes in front of the formatted text.
        return activity.getResources().getString(R.string.app_name) + String.format(message, "" + num);
    }

    /** Slides the notice bar in and out (NewsFragment's loadingView). */
    private void showNotify(String text) {
        notifyText.setText(text);
        if (BaseApplication.isNightMode) {
            loadingView.setBackgroundColor(AppContext.getColor(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppContext.getColor(R.color.dragdown_font_night));
        } else {
            loadingView.setBackgroundColor(AppContext.getColor(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(AppContext.getColor(R.color.dragdown_font_yellow_day));
        }
        // Before Honeycomb the bar is simply made visible and RefreshTimerTask is scheduled after
        // 1000 ms. Any previous timer is cancelled first, so only one task is ever pending.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (timer != null) {
                timer.cancel();
            }
            loadingView.setVisibility(View.VISIBLE);
            timer = new java.util.Timer();
            timer.schedule(new RefreshTimerTask(this), 1000);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(loadingView, 0.9f);
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            // The height is read at this moment. The bar moves from one full height above its
            // place down to y 0, stays there, then goes back up; 300 + 600 + 300 ms gives 1.2
            // seconds in all.
            PropertyValuesHolder inAnim = PropertyValuesHolder.ofFloat("y", new float[]{-loadingView.getHeight(), 0.0F});
            PropertyValuesHolder stayAnim = PropertyValuesHolder.ofFloat("y", new float[]{0.0F, 0.0F});
            PropertyValuesHolder outAnim = PropertyValuesHolder.ofFloat("y", new float[]{0.0F, -loadingView.getHeight()});
            com.nineoldandroids.animation.ObjectAnimator inAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(loadingView, new PropertyValuesHolder[]{inAnim});
            com.nineoldandroids.animation.ObjectAnimator stayAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(loadingView, new PropertyValuesHolder[]{stayAnim});
            com.nineoldandroids.animation.ObjectAnimator outAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(loadingView, new PropertyValuesHolder[]{outAnim});
            inAnimator.setDuration(300L);
            stayAnimator.setDuration(600L);
            outAnimator.setDuration(300L);
            animatorSet.addListener(new LoadingAnimatorListener(this));
            animatorSet.play(stayAnimator).after(inAnimator);
            animatorSet.play(outAnimator).after(stayAnimator);
            animatorSet.start();
        }
    }

    @Override
    public void showLoading() {
        // The views exist only after onCreateView, so an earlier call returns without reaching the
        // presenter.
        if (pageLoadingView == null) {
            return;
        }
        // The full-page loader covers only an empty list; when rows are shown, they stay visible
        // while the page reloads.
        if (newsList.size() == 0) {
            pageLoadingView.setVisibility(View.VISIBLE);
            pageLoadingView.onLoading();
        }
        presenter.sendWeatherRefreshBroadcast();
        // Posting runs the refresh task after the current call returns, instead of inside it.
        new Handler().post(new NewsAutoRefreshTask(this));
    }

    @Override
    public void showNews(List<NewsEntity> entityList) {
        // The list is replaced in place. The loader is marked done only when there is at least one
        // row, so an empty result leaves it in its current state.
        newsList.clear();
        newsList.addAll(entityList);
        adapter.notifyDataSetChanged();
        if (newsList.size() > 0) {
            pageLoadingView.onLoadingSucess();
        }
        updatePullLoadState();
    }

    @Override
    public void hideLoading() {
        finishRefresh(netErrorMessage);
    }

    /** A top load: the new items, a divider row, then the items already shown. */
    @Override
    public void appendNews(List<NewsEntity> entityList) {
        // Removes the old divider so that at most one exists. The break stops at the first match,
        // which also avoids stepping past an index after the remove.
        for (int i = 0; i < newsList.size(); i++) {
            if ("divider_flag".equals(newsList.get(i).getType())) {
                newsList.remove(i);
                break;
            }
        }
        NewsEntity divider = new NewsEntity();
        divider.setType("divider_flag");
        // The divider goes in first and the new items go in front of it. For example, old [a,
        // divider, b] with new [x, y] becomes [x, y, divider, a, b].
        newsList.add(0, divider);
        newsList.addAll(0, entityList);
        adapter.notifyDataSetChanged();
        pageLoadingView.onLoadingSucess();
        // The notice counts every new item given, with no check against the rows already shown.
        finishRefresh(buildUpdateMessage(entityList.size()));
    }

    @Override
    public void showEmpty() {
        finishRefresh(restMessage);
    }

    /** A full refresh replaces the list; the notice counts the URLs not shown before. */
    @Override
    public void showRefreshed(List<NewsEntity> entityList) {
        // This count must run before the list is cleared, because it compares against the rows
        // still shown. For example, 5 new items, 2 of them with URLs already listed and 1 with an
        // empty URL, give 5 - 2 = 3. An empty URL is never matched, so it counts as new.
        int num = entityList.size();
        for (NewsEntity entity : entityList) {
            String url = entity.getUrl();
            if (!TextUtils.isEmpty(url)) {
                for (NewsEntity old : newsList) {
                    if (url.equals(old.getUrl())) {
                        num--;
                        break;
                    }
                }
            }
        }
        newsList.clear();
        newsList.addAll(entityList);
        adapter.notifyDataSetChanged();
        pageLoadingView.onLoadingSucess();
        // When num is 0 or less, the rest message takes the place of the update count.
        finishRefresh(num > 0 ? buildUpdateMessage(num) : restMessage);
    }

    @Override
    public void showError() {
        // The no-network page covers only an empty list; otherwise the rows stay and only the
        // notice reports the failure.
        if (newsList.size() == 0) {
            pageLoadingView.setVisibility(View.VISIBLE);
            pageLoadingView.onNonetwork();
        }
        finishRefresh(netErrorMessage);
    }

    @Override
    public void showMore(List<NewsEntity> entityList) {
        // Appends at the end, after any divider and older rows, then closes load-more without a
        // notice.
        newsList.addAll(entityList);
        adapter.notifyDataSetChanged();
        finishLoadMore(true);
    }

    @Override
    public void onRefreshStart() {
        // An empty list switches the page to its no-data state. In every case the refresh closes
        // with the rest notice.
        if (newsList.size() == 0) {
            pageLoadingView.onNoDate();
        }
        finishRefresh(restMessage);
    }

    @Override
    public void onRefreshEnd() {
        finishLoadMore(false);
    }

    @Override
    public void onLoadMore() {
        finishLoadMore(true);
    }

    @Override
    public void showModel(AoYunModelInfo model) {
        // The card can arrive before the adapter exists; in that case it is not kept anywhere.
        if (adapter != null) {
            adapter.setAoYunInfo(model);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast assumes every NotifyCenter message is a NotifyMsgEntity; any other object would
        // throw ClassCastException here.
        NotifyMsgEntity entity = (NotifyMsgEntity) arg;
        int code = entity.getCode();
        // Code 17 also repaints the root and the loader for the current mode before redrawing
        // rows. Code -9 only redraws rows, and every other code is ignored.
        if (code == 17) {
            updateNightMode();
            adapter.notifyDataSetChanged();
        } else if (code == -9) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed in onDestroy rather than onDestroyView, which matches the view being kept across
        // detach and reattach. Without this call NotifyCenter would keep notifying this fragment
        // and holding a reference to it.
        NotifyCenter.getInstance().deleteObserver(this);
    }
}
