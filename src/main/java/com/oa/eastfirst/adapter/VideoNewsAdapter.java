/*
 * Feeds an XListView of video news in which most rows are video cards and rows typed
 * "divider_flag" are refresh-time dividers. getView dispatches on getItemViewType; video cards
 * reuse a VideoViewHolder kept in the view tag and are re-themed, resized to 16:9 and rebound on
 * every call. Taps on a card all go to ItemClickListener, which picks an action by view id: report
 * a cover click, open the detail page, share, favorite, or act like the info area. Sharing runs
 * prepareShare, which builds currentUrl and accountId, then shareOrLogin, which either prompts for
 * login once or calls showShareDialog, which reads that URL. The constructor installs a scroll
 * listener on the list, so the list must be non-null.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.ClickThrottle;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DrawableUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.cyralin.common.utils.ScreenUtils;
import com.cyralin.common.utils.TimeFormatUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoNewsAdapter extends BaseAdapter {

    private List<NewsEntity> newsList;
    Context context;
    private LayoutInflater inflater;

    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Set to the row whose cover was tapped; -1 until a cover is tapped.
     */
    int playingPosition = -1;

    private TitleInfo channel;
    private OnVideoClickListener videoClickListener;
    private OnPlayListener playListener;
    private View.OnClickListener clickListener;

    /**
     * Parallel lists refilled by buildTagFlags for each row bound, so index i in both describes
     * the same tag; they hold only the row being bound.
     */
    private List<Boolean> tagVisible = new ArrayList<Boolean>();
    private List<Integer> tagIcons = new ArrayList<Integer>();

    XListView listView;


    VideoPlayView videoPlayView;

    public VideoNewsAdapter(Context context, TitleInfo channel, List<NewsEntity> newsList, XListView listView, VideoPlayView videoPlayView) {
        this.context = context;
        this.newsList = newsList;
        this.listView = listView;
        this.channel = channel;
        this.inflater = LayoutInflater.from(this.context);
        this.videoPlayView = videoPlayView;

        // Replaces any scroll listener already set on the list with a VideoScrollListener bound to
        // this adapter.
        registerScrollListener();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only for a non-null entity whose type is exactly "divider_flag"; a null list or
        // null entry counts as a video row (0).
        return (newsList == null || newsList.get(position) == null || !"divider_flag".equals(newsList.get(position).getType())) ? 0 : 1;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, so ListView recycles views by type
        // and a divider's view is never passed to getVideoView.
        return 2;
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows.
        return (newsList == null || newsList.size() == 0) ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        switch (getItemViewType(i)) {
            case 0:
                // convertView here is either null or a recycled view of the same type, thanks to
                // getViewTypeCount.
                convertView = getVideoView(i, convertView, newsList.get(i));
                break;
            case 1:
                convertView = getDividerView(i, convertView, newsList.get(i));
                break;
        }
        return convertView;

    }

    private View getVideoView(final int position, View convertView, final NewsEntity current) {

        VideoViewHolder holder;
        // A fresh row looks up its children once and stores them in the tag; recycled rows read
        // them back from the tag.
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.layout_topvideo_video_item, null);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_video_comment);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_video_play);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
            holder.saveIcon = (ImageView) convertView.findViewById(R.id.iv_video_save);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_video_share);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_video_source);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video_cover);
            holder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.gapView = convertView.findViewById(R.id.view_gap);
            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.layout_video_container);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder)convertView.getTag();
        }

        // The theme is reapplied on every bind because a recycled row may have been drawn in the
        // other mode.
        if (BaseApplication.isNightMode) {
            holder.lineView.setBackgroundColor(AppContext.getColor(R.color.common_line_night));
            holder.gapView.setBackgroundColor(AppContext.getColor(R.color.video_item_gap_night));
            holder.commentIcon.setImageResource(R.drawable.video_comment_night);
            holder.saveIcon.setImageResource(R.drawable.video_save_night);
            holder.shareIcon.setImageResource(R.drawable.video_share_night);
            holder.sourceView.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.commentCountView.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.titleView.setTextColor(AppContext.getColor(R.color.color_6));
            holder.infoLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
        } else {
            holder.lineView.setBackgroundColor(AppContext.getColor(R.color.common_line_day));
            holder.gapView.setBackgroundColor(AppContext.getColor(R.color.video_item_gap_day));
            holder.commentIcon.setImageResource(R.drawable.video_comment_day);
            holder.saveIcon.setImageResource(R.drawable.video_save_day);
            holder.shareIcon.setImageResource(R.drawable.video_share_day);
            holder.sourceView.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.commentCountView.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.titleView.setTextColor(AppContext.getColor(R.color.white));
            holder.infoLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
        }

        int width = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = holder.videoLayout.getLayoutParams();
        layoutParams.width = width;
        // Height follows a 16:9 ratio with integer division, for example width 1080 gives 1080 * 9
        // / 16 = 607.
        layoutParams.height = width * 9 / 16;
        holder.videoLayout.setLayoutParams(layoutParams);
        List<Image> image = current.getLbimg();
        // With no lbimg entries the loader gets an empty source and the placeholder drawable for
        // the current mode.
        String src = "";
        if (image != null && image.size() > 0) {
            src = image.get(0).getSrc();
        }
        if (BaseApplication.isNightMode) {
            // Alpha is set in both branches because a recycled thumbnail could keep 0.7 from a
            // night-mode bind.
            ViewHelper.setAlpha(holder.thumbView, 0.7f);
            ImageLoader.loadImage(context,holder.thumbView,src,R.drawable.video_detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(holder.thumbView, 1.0f);
            ImageLoader.loadImage(context,holder.thumbView,src,R.drawable.video_detail_backgroud);
        }

        // The gap is hidden when the next row is a divider. The last row always shows the gap.
        if (position + 1 < newsList.size()) {
            if ("divider_flag".equals(newsList.get(position + 1).getType())) {
                holder.gapView.setVisibility(View.GONE);
            } else {
                holder.gapView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(current.getTopic());
        // dpToPx converts 17 dp to pixels, and COMPLEX_UNIT_PX applies them without further
        // scaling.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.dpToPx(17));
        holder.timeView.setText(TimeFormatUtils2.formatDuration(current.getVideoalltime()));

        // A new rounded black background is built for the duration label on each bind.
        GradientDrawable duration = DrawableUtil.createRoundRect(context.getResources().getColor(R.color.black),
                10, 153);
        DrawableUtil.setBackground(holder.timeView, duration);

        holder.sourceView.setText(current.getSource());
        // Concatenating with "" turns the count into text, so setText does not treat it as a
        // resource id.
        holder.commentCountView.setText("" + current.getComment_count());

        // Taps on the info area reach the layout_info branch of ItemClickListener, which opens the
        // detail page.
        holder.infoLayout.setOnClickListener(new ItemClickListener(position, holder));

        // Listeners are rebuilt on each bind so a recycled row never acts on the position it
        // showed before.
        bindClickListeners(position, holder);


        addTagIcons(current, holder.hotWordLayout);
        // Favorite state is looked up again for each bind through the same TopNewsInfo conversion
        // used when saving.
        setFavoriteIcon(holder.saveIcon, FavoritesManager.getInstance().isFavorite(toTopNewsInfo(current)));
        return convertView;
    }

    /**
     * Dividers are built from scratch on every call and ignore convertView. The row is 35 dp high,
     * scaled by screen density.
     */
    private View getDividerView(int position, View convertView, NewsEntity current) {
        TextView timeView = new TextView(context);
        LinearLayout layout = new LinearLayout(context);
        int height = (int) (35.0F * BaseApplication.screenDensity);
        // The time comes from the preference "video_channel_refresh_time" followed by the channel
        // type, defaulting to 0, and is wrapped in a font tag for Html.fromHtml.
        String timeLabel = "<font color=" + "#54AAEB" + ">" + AppContext.formatTime(PreferenceUtil.getLong(context.getApplicationContext(), "video_channel_refresh_time" + channel.getType(), 0L)) + "</font>";
        if (BaseApplication.isNightMode) {
            layout.setBackgroundResource(R.color.beauty_item_bg_night);
        } else {
            layout.setBackgroundResource(R.color.common_big_line_day);
        }
        timeView.setText(Html.fromHtml(timeLabel));
        timeView.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(timeView, param);
        // Tapping a divider runs the listener given to setClickListener; before that call it is
        // null.
        layout.setOnClickListener(clickListener);
        return layout;
    }

    private void registerScrollListener() {
        listView.setOnScrollListener(new VideoScrollListener(this));
    }

    private void bindClickListeners(int index, VideoViewHolder holder) {
        // Each view gets its own listener instance, and onClick tells them apart by view id.
        holder.commentIcon.setOnClickListener(new ItemClickListener(index, holder));
        holder.saveIcon.setOnClickListener(new ItemClickListener(index, holder));
        holder.shareIcon.setOnClickListener(new ItemClickListener(index, holder));
        holder.coverLayout.setOnClickListener(new ItemClickListener(index, holder));
    }

    // 填充标签图片
    @SuppressLint("ResourceAsColor")
    private void addTagIcons(NewsEntity newsInfo, LinearLayout hotWordLayout) {
        // Must run first: it refills the shared tag lists read by the loop below.
        buildTagFlags(newsInfo);
        // Clears tags left by the row this recycled layout showed before.
        hotWordLayout.removeAllViews();
        for (int i = 0; i < tagVisible.size(); i++) {
            if (tagVisible.get(i)) {
                final TextView tag = new TextView(AppContext.getContext());

                // The size is in sp, the default unit for setTextSize.
                tag.setTextSize(8);

                AppContext.setTagStyle(tag, tagIcons.get(i), BaseApplication.isNightMode);


                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only a right margin of 3 px separates adjacent tags.
                tagParams.setMargins(0, 0, 3, 0);
                hotWordLayout.addView(tag, tagParams);
            }
        }
    }

    //判断需要显示的标签和顺序
    public void buildTagFlags(NewsEntity newsInfo) {
        // Tag order is fixed: isadv, hotnews, isvideo, isJian, then isnxw. Comparing against the
        // literal "1" means null fields simply add no tag.
        tagVisible.clear();
        tagIcons.clear();
        if ("1".equals(newsInfo.getIsadv())) {
            tagVisible.add(true);
            tagIcons.add(0);
        }
        if ("1".equals(newsInfo.getHotnews())) {
            tagVisible.add(true);
            tagIcons.add(1);
        }
        if ("1".equals(newsInfo.getIsvideo())) {
            tagVisible.add(true);
            tagIcons.add(2);
        }
        if ("1".equals(newsInfo.getIsJian())) {
            tagVisible.add(true);
            tagIcons.add(5);
        }
        // The isnxw tag is skipped for entities of type "nuanwen".
        if ("1".equals(newsInfo.getIsnxw()) && !"nuanwen".equals(newsInfo.getType())) {
            tagVisible.add(true);
            tagIcons.add(6);
        }
    }

    private void toggleFavorite(NewsEntity entity, ImageView saveIcon) {
        // Without a network only a toast is shown, and the icon is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AppContext.showToast(AppContext.getString(R.string.net_not_connect));
        } else {
            TopNewsInfo item = toTopNewsInfo(entity);
            // An item not yet saved is added; a saved item goes through toggleFavorite. The
            // callback flag tells the icon which state to show on success.
            if (!FavoritesManager.getInstance().isFavorite(item)) {
                UsageReporter.reportStats("3", null);
                FavoritesManager.getInstance().addFavorite(item, new FavoriteCallback(context, true, saveIcon));
            } else {
                UsageReporter.reportStats("4", null);
                FavoritesManager.getInstance().toggleFavorite(item, new FavoriteCallback(context, false, saveIcon));
            }
        }
    }

    /**
     * Copies the fields needed for favorites and playback into a new TopNewsInfo.
     */
    private TopNewsInfo toTopNewsInfo(NewsEntity newsEntity) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setType(newsEntity.getType());
        topNewsInfo.setRecommendtype(newsEntity.getRecommendtype());
        topNewsInfo.setUrl(newsEntity.getUrl());
        topNewsInfo.setRowkey(newsEntity.getRowkey());
        topNewsInfo.setTopic(newsEntity.getTopic());
        topNewsInfo.setSource(newsEntity.getSource());
        topNewsInfo.setDate(newsEntity.getDate());
        topNewsInfo.setLbimg(newsEntity.getLbimg());
        topNewsInfo.setVideo_link(newsEntity.getVideo_link());
        topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
        topNewsInfo.setVideonews(newsEntity.getVideonews());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setPreload(newsEntity.getPreload());

        long date = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Overwrites the date copied above with the current time in "yyyy-MM-dd HH:mm" format.
        topNewsInfo.setDate(formatter.format(new Date(date)));
        return topNewsInfo;
    }

    protected void prepareShare(NewsEntity entity) {
        currentUrl = entity.getUrl();
        AccountManager manager = AccountManager.getInstance(context);
        LoginInfo loginInfo = manager.getLoginInfo(context);
        // loginInfo is read even when logged out, but it is only used when isLoggedIn is true.
        if (manager.isLoggedIn()) {
            accountId = loginInfo.getAccid();
        } else {
            accountId = null;
        }
        // Drops any existing query string, so "a.html?x=1" becomes "a.html" before the parameters
        // are appended.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("?")) {
            currentUrl = currentUrl.substring(0, currentUrl.indexOf("?"));
        }
        String fr = null;
        // fr is always null and accountId is null when logged out, so the URL then carries
        // "ttaccid=null" and "fr=null" as literal text.
        currentUrl = currentUrl + "?ttaccid=" + accountId + "&apptypeid=" + AppConfig.appTypeId + "&fr=" + fr;
        shareOrLogin(entity);
    }

    private String currentUrl;
    private String accountId;

    private void shareOrLogin(NewsEntity entity) {
        // When a login prompt is shown, sharing stops here, and the dialog is not opened from this
        // path.
        if (needLoginForShare(entity)) {
            return;
        } else {
            showShareDialog(entity);
        }
    }

    private boolean needLoginForShare(NewsEntity entity) {
        // Short-circuit: promptLogin runs only for a logged-out user. Once the prompt is disabled,
        // logged-out users go straight to the share dialog.
        return !AccountManager.getInstance(context).isLoggedIn() && promptLogin(entity);
    }


    /**
     * Reads currentUrl as left by the latest prepareShare, while setLogShareUrl gets the entity's
     * original URL, query included.
     */
    final void showShareDialog(NewsEntity entity) {
        CustomShareByDialogForNews shareByDialogForNews = new CustomShareByDialogForNews(context, "5");
        shareByDialogForNews.setTitle(AppContext.getString(R.string.app_name));
        shareByDialogForNews.setText(entity.getTopic());
        shareByDialogForNews.setSubTitle(entity.getTopic());
        String src = "";
        // Only the first lbimg entry is shared. With no images the URL stays empty.
        List<Image> images = entity.getLbimg();
        if (images != null && images.size() > 0) {
            src = images.get(0).getSrc();
        }
        shareByDialogForNews.setImageUrl(src);
        shareByDialogForNews.setDefaultShareType();
        shareByDialogForNews.setUrl(currentUrl);
        shareByDialogForNews.setFrom(0);
        shareByDialogForNews.setLogShareUrl(entity.getUrl());
        shareByDialogForNews.setNewsType("video");
        shareByDialogForNews.showShareDialog();
    }

    private boolean promptLogin(final NewsEntity entity) {
        FirstRunPreference firstRunPref = FirstRunPreference.getInstance(context);
        // The flag is cleared before the dialog is shown, so each user sees the login prompt from
        // sharing at most once.
        if (firstRunPref.isShareEnabled()) {
            firstRunPref.setShareEnabled(false);
            LoginDialog mLoginDialog = new LoginDialog(context);
            // The callback gets this adapter and the entity that was being shared.
            mLoginDialog.setLoginListener(new VideoLoginCallback(this, entity));
            mLoginDialog.show();
            return true;
        }
        return false;
    }

    public interface OnVideoClickListener {
        public void onVideoCoverClick(int position, VideoViewHolder holder);
    }

    public interface OnPlayListener {
        public void onPlay();
    }

    /**
     * Fields are filled once when a row is inflated and reused on every later bind of that row.
     */
    public static class VideoViewHolder {
        public ImageView thumbView;
        public ImageView playIcon;
        public RelativeLayout videoLayout;
        public ImageView commentIcon;
        public ImageView saveIcon;
        public ImageView shareIcon;
        public TextView titleView;
        public TextView sourceView;                                          //视频来源
        public TextView commentCountView;                                    //评论数量
        public TextView timeView;                                            //视频时长

        public FrameLayout videoContainer;                                    //视频容器

        public LinearLayout hotWordLayout;

        public RelativeLayout infoLayout;                                    //信息区

        public RelativeLayout coverLayout;                                   //封面区

        public View lineView;                                                //分割线
        public View gapView;                                                 //分隔条
    }

    /**
     * Picks one of four drawables from the favorite state and the current theme.
     */
    private void setFavoriteIcon(ImageView saveIcon, boolean favorite) {
        if (favorite) {
            if (BaseApplication.isNightMode) {
                saveIcon.setImageResource(R.drawable.beauty_item_favorited_night);
            } else {
                saveIcon.setImageResource(R.drawable.beauty_item_favorited);
            }
        } else {
            if (BaseApplication.isNightMode) {
                saveIcon.setImageResource(R.drawable.beauty_item_favorite_night);
            } else {
                saveIcon.setImageResource(R.drawable.beauty_item_favorite);
            }
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        /**
         * Position is captured at bind time; bindClickListeners replaces the listener whenever the
         * row is rebound.
         */
        private int position;
        private VideoViewHolder holder;

        public ItemClickListener(int position, VideoViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_video_cover:
                    // The position is recorded before the callback runs, even when no
                    // videoClickListener is set.
                    playingPosition = position;
                    if (videoClickListener != null) {
                        videoClickListener.onVideoCoverClick(position, holder);
                    }
                    break;
                case R.id.layout_info:
                    playVideo(position, holder);
                    // onPlay runs after playVideo even if ClickThrottle blocked the jump.
                    if (playListener != null) {
                        playListener.onPlay();
                    }
                    break;
                case R.id.iv_video_share:
                    UsageReporter.reportStats("112", "");
                    prepareShare(newsList.get(position));
                    break;
                case R.id.iv_video_save:
                    UsageReporter.reportStats("111", "");
                    toggleFavorite(newsList.get(position), holder.saveIcon);
                    break;
                case R.id.iv_video_comment:
                    UsageReporter.reportStats("110", "");
                    // Reuses the layout_info branch, so tapping comment opens the detail page and
                    // fires onPlay just like tapping the info area.
                    holder.infoLayout.performClick();
                    break;
            }
        }

    }

    private void playVideo(int i, VideoViewHolder holder) {
        // Taps that ClickThrottle rejects do nothing here.
        if (ClickThrottle.isClickAllowed()) {
            NewsEntity item = (NewsEntity) getItem(i);
            // The positional constructor calls getMiniimg().size(), so miniimg must be non-null.
            TopNewsInfo info = new TopNewsInfo(item.getDate(), 0, item.getLbimg(), item.getMiniimg(), item.getMiniimg().size(), "", item.getSource(), "", item.getTopic(), item.getType(), item.getUrl(), 0, 0, 0, 0, "-1", "", item.getPreload());
            info.setVideo_link(item.getVideo_link());
            info.setVideonews(item.getVideonews());
            info.setVideoalltime(item.getVideoalltime());
            info.setComment_count(item.getComment_count());

            // Preload 0 opens the detail page without the inline flag. Otherwise the flag is true
            // only when videoContainer holds no child views.
            if (item.getPreload() == 0) {
                NewsJumpUtils.openVideoDetail(context, info, "" + i, item.getType(), "videoList");
            } else {
                boolean inline = holder.videoContainer.getChildCount() > 0 ? false : true;
                NewsJumpUtils.openVideoDetail(context, info, inline,
                        "" + i, item.getType(), "videoList");
            }
        }
    }

    /**
     * Updates the icon passed in when a favorite change succeeds; favorite picks both the icon
     * state and the toast text.
     */
    private class FavoriteCallback extends AccountCallback {
        private ImageView icon;
        private boolean favorite;

        public FavoriteCallback(Context context, boolean favorite, ImageView saveIcon) {
            super(context, null);
            this.icon = saveIcon;
            this.favorite = favorite;
        }

        @Override
        public boolean OnSucess(Object paramObject) {
            // Both branches pass the flag on to setFavoriteIcon; only the toast text differs.
            if (favorite) {
                setFavoriteIcon(icon, favorite);
                AppContext.showToast(AppContext.getString(R.string.favorites_success));
            } else {
                setFavoriteIcon(icon, favorite);
                AppContext.showToast(AppContext.getString(R.string.favorites_cancel_success));
            }
            return super.OnSucess(paramObject);
        }
        @Override
        public boolean onError(int error) {
            // Errors are handled entirely by AccountCallback, and the icon keeps its previous
            // state.
            return super.onError(error);
        }
    }

    /**
     * Receives cover taps together with the row's holder; with none set, a cover tap only records
     * playingPosition.
     */
    public void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * Called after each tap on the info or comment area.
     */
    public void setPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }
}
