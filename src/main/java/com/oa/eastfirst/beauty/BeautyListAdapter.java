/*
 * Binds each NewsEntity to a list row. getView inflates a row or reuses one through ViewHolder.
 * Then bindTopic, bindCounters, bindImage and setFavoriteIcon draw it, and bindClickListeners
 * attaches new listener objects that call back into this adapter. Tapping a row adds its URL to
 * the comma-joined "news_ids_cache" string, raises the view count, opens BeautyWebActivity and
 * schedules notifyDataSetChanged, which redraws the row in its read color. Praise and trample
 * listeners share the urlCache instance. Sharing runs prepareShareUrl, then shareIfAllowed, then
 * openShareDialog, and the shareUrl field carries the link between those steps.
 */
package com.oa.eastfirst.beauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.adapter.NewsListAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.cyralin.common.image.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for image-gallery news rows. Each row shows a lead image sized from its reported
 * dimensions, view/praise/trample counters, and share and favorite actions. All row colors and
 * icons switch on BaseApplication.isNightMode: true selects the *_night resources.
 */
public class BeautyListAdapter extends NewsListAdapter {
    /**
     * Set from activity2 whenever a new row is inflated; only getView uses it.
     */
    private LayoutInflater inflater;
    /**
     * The host activity, used for resources, display width, dialogs and starting activities.
     */
    private Activity activity2;
    /**
     * Holds the row most recently bound by getView; the bind helpers take a holder parameter that
     * shadows this field.
     */
    private ViewHolder holder;
    /**
     * One store per adapter; bindCounters and every praise and trample listener read it through
     * adapter.urlCache, so a vote recorded on one row shows on any later redraw.
     */
    CacheFlagStore urlCache;
    /**
     * Written by prepareShareUrl and read by openShareDialog, so the share dialog depends on
     * prepareShareUrl having run for the same entity; accid is only reassigned while an account is
     * logged in.
     */
    private String shareUrl,accid;

    /**
     * Handed as the dialog argument to both favorite callbacks built in toggleFavorite.
     */
    WProgressDialog progressDialog;

    /**
     * newsList is the inherited list field that every method here reads; the activity is also kept
     * separately for later UI work.
     */
    public BeautyListAdapter(Activity activity, TitleInfo titleInfo, List<NewsEntity> newsList) {
        super(activity, titleInfo, newsList);
        this.activity2 = activity;
        urlCache = new CacheFlagStore();
    }

    /**
     * Returns zero for both a null list and an empty one.
     */
    @Override
    public int getCount() {
        if (newsList != null && newsList.size() != 0) {
            return newsList.size();
        }
        return 0;
    }

    /**
     * A position outside 0..size-1 gives null instead of an exception.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= newsList.size()) {
            return null;
        }
        return newsList.get(position);
    }

    /**
     * The row position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Obtains the row and holder, returns early when getItem gives null, then binds topic,
     * counters, listeners, image and favorite state, and sets the row click listener last.
     * Listeners are new objects on every bind, so a recycled row never acts on the entity it
     * showed before.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewsEntity entity = (NewsEntity) getItem(position);
        View v;
        if (convertView == null) {
            // A null convertView means there is no row to recycle, so one is inflated and each
            // child is looked up once into a new holder.
            inflater = LayoutInflater.from(activity2);
            v = inflater.inflate(R.layout.layout_beauty_item, null);
            holder = new ViewHolder();
            holder.itemLayout
                    = (LinearLayout) v.findViewById(R.id.ll_item);
            holder.caiLayout = (LinearLayout) v.findViewById(R.id.ll_cai);
            holder.zanLayout = (LinearLayout) v.findViewById(R.id.ll_zan);
            holder.bottomLayout
                    = (LinearLayout) v.findViewById(R.id.rl_bottom);
            holder.topicText = (TextView) v.findViewById(R.id.tv_topic);
            holder.beautyImage = (ImageView) v.findViewById(R.id.iv_beauty);
            holder.seeIcon = (ImageView) v.findViewById(R.id.iv_kan);
            holder.picNumsText = (TextView) v.findViewById(R.id.tv_picnums);
            holder.viewsText = (TextView) v.findViewById(R.id.tv_kan_times);
            holder.praiseCountText = (TextView) v
                    .findViewById(R.id.tv_zan_times);
            holder.trampleCountText = (TextView) v
                    .findViewById(R.id.tv_cai_times);
            holder.beautyLayout = (RelativeLayout) v
                    .findViewById(R.id.rl_beauty);
            holder.praiseIcon = (ImageView) v.findViewById(R.id.iv_zan);
            holder.trampleIcon = (ImageView) v.findViewById(R.id.iv_cai);
            holder.shareIcon = (ImageView) v.findViewById(R.id.iv_share);
            holder.favoriteIcon = (ImageView) v.findViewById(R.id.iv_favorite);

            holder.topLine = v.findViewById(R.id.top_line);
            holder.bottomLine = v.findViewById(R.id.bottom_line);
            holder.divider = v.findViewById(R.id.divider);

            // Storing the holder as the tag lets the else branch skip every findViewById when a
            // row is reused.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        if (entity == null) {
            return null;
        }

        // Share is hidden for every app type other than "DFTT"; bindClickListeners still gives the
        // icon a listener.
        if(!"DFTT".equals(AppConfig.appTypeId)){
            holder.shareIcon.setVisibility(View.GONE);
        }

        bindTopic(entity, holder);
        bindCounters(entity, holder);
        bindClickListeners(entity, holder.praiseIcon, holder.trampleIcon,
                holder.praiseCountText, holder.trampleCountText,
                holder.shareIcon, holder.favoriteIcon,
                holder.zanLayout, holder.caiLayout);
        bindImage(entity, holder);
        // The favorite state is asked of FavoritesManager on every bind, using a TopNewsInfo
        // freshly built from the entity.
        setFavoriteIcon(holder.favoriteIcon,
                FavoritesManager.getInstance().isFavorite(toTopNewsInfo(entity)));

        // The listener captures this position and entity; ItemClickListener uses the position for
        // incrementViews and for the "idx" extra.
        v.setOnClickListener(new ItemClickListener(position, entity));
        return v;
    }


    /**
     * Sizes the image to the screen width less 24dp and scales the height by the first image's
     * aspect ratio. Example: a 1080px screen at density 3 gives a width of 1080 − 72 = 1008, and a
     * 600×900 image gives a height of 1008 × 900 / 600 = 1512. With no images, the params keep
     * whatever height they already held and nothing is loaded.
     */
    private void bindImage(NewsEntity entity, ViewHolder holder) {
        // Appends a fixed one-character suffix to the picture count.
        holder.picNumsText.setText(entity.getPicnums() + "图");

        ViewGroup.LayoutParams lp = holder.beautyImage.getLayoutParams();
        float density = activity2.getResources().getDisplayMetrics().density;
        lp.width = activity2.getWindowManager().getDefaultDisplay().getWidth()
                - (int) (24 * density);

        if (entity.getLbimg().size() != 0) {
            // h holds the image width; a width of 0 becomes 1 so that the division below cannot
            // divide by zero.
            int h = ((Image)entity.getLbimg().get(0)).getImgwidth();
            if(h == 0){
                h = 1;
            }
            // Multiplying before dividing keeps the ratio; dividing first would truncate 900 / 600
            // to 1 in integer arithmetic.
            lp.height = lp.width * ((Image)entity.getLbimg().get(0)).getImgheight() / h;
        }

        holder.beautyImage.setLayoutParams(lp);

        // url stays null when there are no images, and the isEmpty checks below treat that as
        // nothing to load.
        String url = null;
        if (entity.getLbimg().size() != 0) {
            url = ((Image)entity.getLbimg().get(0)).getSrc();
        }


        // Night mode dims the image to 0.7 alpha and day mode restores 1.0. A recycled row may
        // carry the alpha set by the other mode, but alpha is only set when there is a url to
        // load.
        if (BaseApplication.isNightMode) {
            holder.picNumsText.setTextColor(AppContext.getColor(R.color.beauty_item_picnums_text_night));

            holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_night);
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);

            holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);

            if (!TextUtils.isEmpty(url)) {
                ViewHelper.setAlpha(holder.beautyImage, 0.7f);
                ImageLoader.loadImage(activity2,
                        holder.beautyImage, url);
            }
        } else {
            holder.picNumsText.setTextColor(AppContext.getColor(R.color.beauty_item_picnums_text));

            holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_day);
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);

            holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);

            if (!TextUtils.isEmpty(url)) {
                ViewHelper.setAlpha(holder.beautyImage, 1.0f);
                ImageLoader.loadImage(activity2,
                        holder.beautyImage, url);
            }
        }
    }

    /**
     * The text size comes from the "text_size" preference, with AppContext.defaultTextSize as the
     * fallback, and is reapplied on every bind, so a changed setting shows as rows redraw.
     */
    private void bindTopic(NewsEntity entity, ViewHolder holder) {
        holder.topicText.setTextSize(PreferenceUtil.getInt(AppContext.getContext(),
                "text_size", AppContext.defaultTextSize));
        holder.topicText.setText(entity.getTopic());
        // 已打开过的新闻标题使用已读颜色
        String newsIds = CacheUtil.getString(AppContext.getContext(),
                "news_ids_cache", "");
        String url = entity.getUrl();
        // A URL counts as read when it is an entry of the comma-joined string written by
        // ItemClickListener.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(newsIds)
                && CacheUtil.containsId(newsIds, url)) {
            // Four colors result: read or unread, each in night or day.
            if (BaseApplication.isNightMode) {
                holder.topicText.setTextColor(activity2.getResources()
                        .getColor(R.color.item_selected_night));
            } else {
                holder.topicText.setTextColor(activity2.getResources()
                        .getColor(R.color.item_selected));
            }
        } else {
            if (BaseApplication.isNightMode) {
                holder.topicText.setTextColor(activity2.getResources()
                        .getColor(R.color.night_tv_topic));
            } else {
                holder.topicText.setTextColor(activity2.getResources()
                        .getColor(R.color.news_source_day));
            }
        }
    }

    /**
     * Counts arrive as strings and go through Integer.parseInt, so each must be a decimal int; any
     * other value throws NumberFormatException out of getView. Every branch sets both icon and
     * text color, so a recycled row drops the highlight of its previous entity.
     */
    private void bindCounters(NewsEntity entity, ViewHolder holder) {
        String viewCount = formatCount(Integer.parseInt(entity.getUrlpv()));
        String praiseCount = formatCount(Integer.parseInt(entity.getPraisecnt()));
        String trampleCount = formatCount(Integer.parseInt(entity.getTramplecnt()));

        holder.viewsText.setText(viewCount);
        holder.praiseCountText.setText(praiseCount);
        holder.trampleCountText.setText(trampleCount);

        // Flags are looked up by the entity's URL under the same keys the praise and trample
        // listeners write, so a vote stays visible after scrolling.
        boolean isZaned = urlCache.isCached(entity.getUrl(), "zan_url_cache");
        boolean isCaied = urlCache.isCached(entity.getUrl(), "cai_url_cache");

        if (BaseApplication.isNightMode) {
            holder.viewsText
                    .setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.praiseCountText
                    .setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.trampleCountText
                    .setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see_night);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share_night);

            if (isZaned) {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parised_night);
                holder.praiseCountText.setTextColor(AppContext.getColor(R.color.common_text_red_night));
            } else {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parise_night);
                holder.praiseCountText.setTextColor(AppContext.getColor(R.color.news_source));
            }

            if (isCaied) {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trampled_night);
                holder.trampleCountText.setTextColor(AppContext.getColor(R.color.common_text_red_night));
            } else {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trample_night);
                holder.trampleCountText.setTextColor(AppContext.getColor(R.color.news_source));
            }
        } else {
            holder.viewsText
                    .setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.praiseCountText
                    .setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.trampleCountText
                    .setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share);

            if (isZaned) {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parised);
                holder.praiseCountText.setTextColor(AppContext.getColor(R.color.common_text_red_day));
            } else {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parise);
                holder.praiseCountText.setTextColor(AppContext.getColor(R.color.news_source));
            }

            if (isCaied) {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trampled);
                holder.trampleCountText.setTextColor(AppContext.getColor(R.color.common_text_red_day));
            } else {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trample);
                holder.trampleCountText.setTextColor(AppContext.getColor(R.color.news_source));
            }
        }
    }

    /**
     * Counts of 10000 or more are shown as whole ten-thousands plus the beauty_item_ten_thousand
     * suffix, truncating the rest. For example, 25000 gives "2" with the suffix, 19999 gives "1"
     * with the suffix, and 9999 stays "9999".
     */
    private String formatCount(int count) {
        String display;
        if (count >= 10000) {
            display = String.valueOf(count / 10000)
                    + AppContext.getString(R.string.beauty_item_ten_thousand);
        } else {
            display = String.valueOf(count);
        }
        return display;
    }

    /**
     * Praise and trample listeners go on the enclosing layouts passed as zanPraise and
     * caiTramplce, while favorite and share go on their icons. The praise and trample listeners
     * also get the count text and icon they repaint.
     */
    private void bindClickListeners(NewsEntity entity,
                                    ImageView praiseIcon,
                                    ImageView trampleIcon,
                                    TextView praiseCountText,
                                    TextView trampleCountText,
                                    ImageView shareIcon,
                                    ImageView favoriteIcon,
                                    LinearLayout zanPraise,
                                    LinearLayout caiTramplce) {
        zanPraise.setOnClickListener(
                new PraiseClickListener(this,entity, praiseCountText, praiseIcon));

        caiTramplce.setOnClickListener(
                new TrampleClickListener(this,entity, trampleCountText, trampleIcon));

        favoriteIcon.setOnClickListener(
                new FavoriteClickListener(this,entity, favoriteIcon));

        shareIcon.setOnClickListener(
                new ShareClickListener(this,entity)
        );
    }

    /**
     * Builds shareUrl by cutting the entity's URL at its first "?" and appending ttaccid,
     * apptypeid and fr. For example, page.html?a=1 becomes
     * page.html?ttaccid=<accid>&apptypeid=<appTypeId>&fr=<account>. With no account logged in, fr
     * is empty and accid keeps its last value. shareIfAllowed then chooses between the share
     * dialog and the login prompt.
     */
    protected  void prepareShareUrl(NewsEntity entity) {
        String loginName = "";
        shareUrl = entity.getUrl();
        AccountManager accountManager = AccountManager.getInstance(activity2);
        LoginInfo loginInfo = accountManager.getLoginInfo(activity2);
        if (accountManager.isLoggedIn()) {
            accid = loginInfo.getAccid();
            loginName = loginInfo.getAccount();
        }
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
            shareUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
        }
        shareUrl = shareUrl + "?ttaccid=" + accid + "&apptypeid=" + AppConfig.appTypeId + "&fr=" + loginName;
        shareIfAllowed(entity);
    }

    /**
     * Shares at once unless needsLoginPrompt has just shown the login dialog; in that case
     * LoginCallback opens the share dialog if the user cancels.
     */
    private void shareIfAllowed(NewsEntity entity) {
        if (!needsLoginPrompt(entity)) {
            openShareDialog(entity);
        }
    }

    /**
     * True only when no account is logged in and showLoginPrompt actually displayed the dialog;
     * for logged-in users, && skips the prompt call entirely.
     */
    private boolean needsLoginPrompt(NewsEntity entity) {
        return !AccountManager.getInstance(activity2).isLoggedIn()
                && showLoginPrompt(entity);
    }

    /**
     * Reads the shareUrl field, so prepareShareUrl must run first. The image comes from the first
     * lbimg entry, so the entity needs at least one image or get(0) throws. The logged URL is the
     * entity's own URL, not the rewritten share link.
     */
    final void openShareDialog(NewsEntity entity) {
        CustomShareByDialogForNews customizeShareByDialog = new CustomShareByDialogForNews(activity2, "5");
        customizeShareByDialog.setTitle(activity2.getString(R.string.app_name));
        customizeShareByDialog.setText(entity.getTopic());
        customizeShareByDialog.setSubTitle(entity.getTopic());
        customizeShareByDialog.setImageUrl(((Image) entity.getLbimg().get(0)).getSrc());
        customizeShareByDialog.setDefaultShareType();
        customizeShareByDialog.setUrl(shareUrl);
        customizeShareByDialog.setFrom(0);
        customizeShareByDialog.setLogShareUrl(entity.getUrl());
        customizeShareByDialog.setNewsType("meinv");
        customizeShareByDialog.showShareDialog();
    }

    /**
     * Clears the FirstRunPreference share flag before showing the dialog, so later calls return
     * false and go straight to sharing unless something sets the flag again.
     */
    private boolean showLoginPrompt(NewsEntity entity) {
        boolean isVisible = false;
        FirstRunPreference preference = FirstRunPreference
                .getInstance(activity2.getApplicationContext());
        if (preference.isShareEnabled()) {
            preference.setShareEnabled(false);
            LoginDialog loginDialog = new LoginDialog(activity2);
            loginDialog.setLoginListener(new LoginCallback(this,entity));
            loginDialog.show();
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * Starts the login screen with request code 1 on the host activity, with a slide transition.
     */
    final void openLogin() {
        Intent i = new Intent(activity2, LoginActivity.class);
        activity2.startActivityForResult(i, 1);
        activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Without a network connection it only shows a toast. Otherwise the current state picks the
     * call: a non-favorite goes to addFavorite with FavoriteAddCallback, and a favorite goes to
     * FavoritesManager.toggleFavorite with FavoriteCancelCallback, each after its own stats
     * report. The icon only changes in the callbacks' OnSucess.
     */
    void toggleFavorite(NewsEntity entity, ImageView iv_favorite) {
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            AppContext.showToast(AppContext.getString(R.string.net_not_connect));
            return;
        }
        TopNewsInfo topNewsInfo = toTopNewsInfo(entity);
        boolean isFavorite = FavoritesManager.getInstance().isFavorite(topNewsInfo);
        if (!isFavorite) {
            UsageReporter.reportStats("3", null);
            FavoritesManager.getInstance().addFavorite(topNewsInfo,
                    new FavoriteAddCallback(activity2, progressDialog, iv_favorite, entity));
        } else {
            UsageReporter.reportStats("4", null);
            FavoritesManager.getInstance().toggleFavorite(topNewsInfo,
                    new FavoriteCancelCallback(activity2, progressDialog, iv_favorite, entity));
        }
    }

    /**
     * Picks one of four drawables from the favorite state and night mode.
     */
    private void setFavoriteIcon(ImageView iv_favorite, boolean isFavorite) {
        if (isFavorite) {
            if (BaseApplication.isNightMode) {
                iv_favorite.setImageResource(R.drawable.beauty_item_favorited_night);
            } else {
                iv_favorite.setImageResource(R.drawable.beauty_item_favorited);
            }
        } else {
            if (BaseApplication.isNightMode) {
                iv_favorite.setImageResource(R.drawable.beauty_item_favorite_night);
            } else {
                iv_favorite.setImageResource(R.drawable.beauty_item_favorite);
            }
        }
    }

    /**
     * Copies the entity fields that FavoritesManager receives. The date is the current local time
     * at conversion, to the minute, not the entity's own date.
     */
    private TopNewsInfo toTopNewsInfo(NewsEntity entity) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setType(entity.getType());
        topNewsInfo.setUrl(entity.getUrl());
        topNewsInfo.setRowkey(entity.getRowkey());
        topNewsInfo.setLbimg(entity.getLbimg());
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        topNewsInfo.setDate(format.format(new Date(currentTime)));
        topNewsInfo.setTopic(entity.getTopic());
        return topNewsInfo;
    }

    /**
     * Raises the stored view-count string by one, for example "41" to "42"; positions at or past
     * the list end are ignored, and the value must parse as an int. The screen shows the new count
     * only after a redraw, which ItemClickListener schedules.
     */
    public void incrementViews(int position) {
        if (newsList != null && newsList.size() > position) {
            NewsEntity entity = newsList.get(position);
            entity.setUrlpv("" + (Integer.parseInt(entity.getUrlpv()) + 1));
        }
    }

    /**
     * Caches a row's child views; getView fills it once per inflated row and reads it back from
     * the row's tag afterwards.
     */
    class ViewHolder {
        public ImageView beautyImage;
        public ImageView seeIcon;
        public ImageView trampleIcon;
        public ImageView praiseIcon;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public TextView picNumsText;
        public TextView topicText;
        public TextView viewsText;
        public TextView trampleCountText;
        public TextView praiseCountText;
        public RelativeLayout beautyLayout;
        public LinearLayout zanLayout;
        public LinearLayout caiLayout;

        public LinearLayout bottomLayout;
        public LinearLayout itemLayout;
        public View topLine;
        public View bottomLine;
        public View divider;
    }

    /**
     * On a row tap, records the URL as read, raises the view count, schedules a redraw 300 ms
     * later, then opens BeautyWebActivity with the entity's data in a bundle under "topnewsinfo".
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * Exposed so that NotifyRunnable2 can reach the adapter from this listener.
         */
        final BeautyListAdapter outer = BeautyListAdapter.this;
        int position;
        NewsEntity entity;

        public ItemClickListener(int position, NewsEntity entity) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 记录已打开的新闻
            String newsidsCache = CacheUtil.getString(AppContext.getContext(),
                    "news_ids_cache", "");
            // The URL serves as the id and is appended only when absent, so each URL appears once,
            // for example "a" and then "a,b".
            String newsid = entity.getUrl();
            if (TextUtils.isEmpty(newsidsCache)) {
                CacheUtil.putString(AppContext.getContext(), "news_ids_cache",
                        newsid);
            } else {
                if (!CacheUtil.containsId(newsidsCache, newsid)) {
                    String newsidsCachenew = newsidsCache + "," + newsid;
                    CacheUtil.putString(AppContext.getContext(),
                            "news_ids_cache", newsidsCachenew);
                }
            }
            incrementViews(position);

            // The redraw runs after this handler returns and lets bindTopic and bindCounters show
            // the read color and the new count.
            AppContext.getHandler().postDelayed(new NotifyRunnable2(this), 300);

            Intent intent = new Intent(AppContext.getContext(),
                    BeautyWebActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("ver", DeviceUtil.getVersionName(activity2));
            mBundle.putString("idx", String.valueOf(position));
            mBundle.putString("imei", DeviceUtil.getDeviceId());
            mBundle.putString("url", entity.getUrl());
            mBundle.putString("topic", entity.getTopic());
            mBundle.putString("date", entity.getDate());
            mBundle.putString("type", entity.getType());
            mBundle.putString("recommendtype", entity.getRecommendtype());
            // Requires at least one lbimg entry, as openShareDialog does.
            mBundle.putString("imageurl", ((Image) entity.getLbimg().get(0)).getSrc());
            intent.putExtra("topnewsinfo", mBundle);
            ActivityStack.clearActivities();
            activity2.startActivity(intent);
            activity2.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    /**
     * On success, switches the icon back to the not-favorite drawable for the current mode, shows
     * a toast and defers to the base OnSucess; errors go straight to the base class.
     */
    class FavoriteCancelCallback extends AccountCallback {
        private ImageView imageView;
        private NewsEntity entity;

        public FavoriteCancelCallback(Context context, Dialog dialog,
                                      ImageView imageView, NewsEntity entity) {
            super(context, dialog);
            this.imageView = imageView;
            this.entity = entity;
        }

        @Override
        public boolean OnSucess(Object obj) {
            setFavoriteIcon(imageView, false);
            AppContext.showToast(AppContext.getString(R.string.favorites_cancel_success));
            return super.OnSucess();
        }

        @Override
        public boolean onError(int type) {
            return super.onError(type);
        }
    }

    /**
     * Counterpart of the cancel callback: on success it shows the favorited icon and a toast, then
     * passes obj on to the base OnSucess.
     */
    class FavoriteAddCallback extends AccountCallback {
        private ImageView imageView;
        private NewsEntity entity;

        public FavoriteAddCallback(Context context, Dialog dialog,
                                   ImageView imageView, NewsEntity entity) {
            super(context, dialog);
            this.imageView = imageView;
            this.entity = entity;
        }

        @Override
        public boolean OnSucess(Object obj) {
            setFavoriteIcon(imageView, true);
            AppContext.showToast(AppContext.getString(R.string.favorites_success));
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(int type) {
            return super.onError(type);
        }
    }
}
