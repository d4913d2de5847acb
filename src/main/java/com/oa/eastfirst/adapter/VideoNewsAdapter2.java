/*
 * List adapter for a video news feed in an XListView. Each row shows a screen-wide 16:9 cover,
 * title, duration, source, comment count and favorite state, themed by
 * BaseApplication.isNightMode. Clicks flow through VideoItemClickListener: the cover records
 * clickedPosition and hands off to an OnCoverClickListener, the info area opens the video detail
 * screen, and the save, share and comment icons drive favorites, sharing and the info click. The
 * VideoAdapterScrollListener set in the constructor reads clickedPosition, listView, videoPlayView
 * and context to remove the shared player once its row scrolls away. Sharing first builds
 * shareUrl, then shows either the share dialog or, for a logged-out user while the first-run flag
 * is set, a LoginDialog whose callback shares on cancel.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.ClickThrottle;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DrawableUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.cyralin.common.utils.ScreenUtils;
import com.cyralin.common.utils.TimeFormatUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoNewsAdapter2 extends BaseAdapter {
    /**
     * Position whose cover was last clicked, or -1. It is package-visible so
     * VideoAdapterScrollListener can compare it with the visible rows and reset it after stopping
     * the player.
     */
    int clickedPosition = -1;
    private OnCoverClickListener itemClickListener;
    private OnInfoClickListener infoClickListener;

    private List<NewsEntity> newsList;
    private LayoutInflater inflater;
    /**
     * One player view shared by all rows; the scroll listener empties whichever parent currently
     * holds it.
     */
    VideoPlayView videoPlayView;
    Context context;
    /**
     * Carries state from share() to showShareDialog(), which may run later from the login
     * callback's cancel path.
     */
    private String shareUrl;
    private String accountId;
    XListView listView;
    private boolean autoPlayEnabled = true;

    public VideoNewsAdapter2(Context context,
                             List<NewsEntity> newsList,
                             XListView listView,
                             VideoPlayView videoPlayView) {
        this.context = context;
        this.newsList = newsList;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
        this.videoPlayView = videoPlayView;

        // Registering here replaces any scroll listener already set on listView, because
        // AbsListView keeps only one.
        setupScrollListener();
    }

    /**
     * Positions at or past the end are ignored, e.g. 5 in a 5-item list; otherwise the count is
     * stored and the list redrawn.
     */
    public void updateCommentCount(int position, int count) {
        if (null == newsList || newsList.size() <= position) {
            return;
        }
        newsList.get(position).setComment_count(count);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (newsList == null || newsList.size() == 0) ? 0 :
                newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this requires newsList to be non-null and position to be in range.
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, newsList.get(position));
    }

    /**
     * Reuses convertView through its VideoViewHolder tag, or inflates and caches the lookups on
     * first use. It then applies the theme, sizes the video area, fills cover and text, and
     * rebinds every listener, because a recycled row may now show another position.
     */
    private View bindView(int position, View convertView, NewsEntity entity) {
        VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.layout_topvideo_video_item, null);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_video_comment);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_video_play);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
            holder.saveIcon = (ImageView) convertView.findViewById(R.id.iv_video_save);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_video_share);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_video_source);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video_cover);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.gapView = convertView.findViewById(R.id.view_gap);

            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.layout_video_container);
            // The tag carries the holder, so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // isNightMode picks the night resources here. The same flag switches the thumbnail
        // alpha and the favorite icons, so all three must change together.
        if (BaseApplication.isNightMode) {
            holder.lineView.setBackgroundColor(AppContext.getColor(R.color.common_line_night));
            holder.gapView.setBackgroundColor(AppContext.getColor(R.color.video_item_gap_night));
            holder.commentIcon.setImageResource(R.drawable.video_comment_night);
            holder.saveIcon.setImageResource(R.drawable.video_save_night);
            holder.shareIcon.setImageResource(R.drawable.video_share_night);
            holder.sourceText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.titleText.setTextColor(AppContext.getColor(R.color.color_6));
            holder.commentCountText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
            holder.infoLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
        } else {
            holder.lineView.setBackgroundColor(AppContext.getColor(R.color.common_line_day));
            holder.gapView.setBackgroundColor(AppContext.getColor(R.color.video_item_gap_day));
            holder.commentIcon.setImageResource(R.drawable.video_comment_day);
            holder.saveIcon.setImageResource(R.drawable.video_save_day);
            holder.shareIcon.setImageResource(R.drawable.video_share_day);
            holder.sourceText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.titleText.setTextColor(AppContext.getColor(R.color.white));
            holder.commentCountText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
            holder.infoLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
        }

        NewsEntity newsEntity = newsList.get(position);
        int viewWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = holder.videoLayout.getLayoutParams();
        layoutParams.width = viewWidth;
        // Integer math truncates, e.g. a 1080px-wide screen gives 1080*9/16 = 607px.
        layoutParams.height = viewWidth * 9 / 16;
        holder.videoLayout.setLayoutParams(layoutParams);

        List<Image> images = newsEntity.getLbimg();
        // Falls back to an empty string when lbimg is null or empty; otherwise the first image's
        // src is used.
        String coverImage = "";
        if (images != null && images.size() > 0)
            coverImage = images.get(0).getSrc();
        if (BaseApplication.isNightMode) {
            // Night mode dims the thumbnail to 70%; day mode must set 1.0 again, since the row may
            // be recycled from a night-mode bind.
            ViewHelper.setAlpha(holder.thumbView, 0.7f);
            ImageLoader.loadImage(context, holder.thumbView, coverImage,
                    R.drawable.video_detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(holder.thumbView, 1.0f);
            ImageLoader.loadImage(context, holder.thumbView, coverImage,
                    R.drawable.video_detail_backgroud);
        }
        // Size is set in px after converting 17dp, so it follows screen density but not the system
        // font scale.
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.dpToPx(
                17));
        holder.titleText.setText(newsEntity.getTopic());
        holder.timeText.setText(TimeFormatUtils2.formatDuration
                (newsEntity.getVideoalltime()));
        // A black round-rect drawable is built on every bind and set behind the duration text.
        GradientDrawable gradientDrawable = DrawableUtil.createRoundRect(
                context.getResources().getColor(R.color.black),
                10, 153);
        DrawableUtil.setBackground(holder.timeText, gradientDrawable);
        holder.sourceText.setText(newsEntity.getSource());
        // Concatenating with "" turns the int into text; an int passed to setText would be read as
        // a string resource id.
        holder.commentCountText.setText(newsEntity.getComment_count() + "");

        // New listeners per bind capture the current position and holder, so a recycled row acts
        // on its new item.
        holder.infoLayout.setOnClickListener(new VideoItemClickListener
                (position, holder));
        bindClickListeners(position, holder);

        // Favorite state is recomputed from FavoritesManager on every bind, using a TopNewsInfo
        // built by toTopNewsInfo for the lookup.
        setFavoriteIcon(holder.saveIcon, FavoritesManager.getInstance().isFavorite(toTopNewsInfo(newsEntity)));
        return convertView;
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new VideoAdapterScrollListener(this));
    }


    /**
     * All four targets use the one listener class that dispatches on view id, so each view's
     * layout id must match a case in onClick.
     */
    private void bindClickListeners(int position, VideoViewHolder holder) {
        holder.commentIcon.setOnClickListener(new VideoItemClickListener
                (position, holder));
        holder.saveIcon.setOnClickListener(new VideoItemClickListener(
                position, holder));
        holder.shareIcon.setOnClickListener(new VideoItemClickListener
                (position, holder));
        holder.coverLayout.setOnClickListener(new VideoItemClickListener(position, holder));
    }

    /**
     * Without a network connection only a toast is shown. Otherwise it chooses add or remove from
     * the current FavoritesManager state, reports a different stats code for each, and passes a
     * FavoriteCallback that changes the icon only on success.
     */
    private void toggleFavorite(NewsEntity entity, ImageView saveIcon) {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            // 网络未连接
            AppContext.showToast(AppContext.getString(R.string.net_not_connect));
            return;
        }

        TopNewsInfo info = toTopNewsInfo(entity);
        if (!FavoritesManager.getInstance().isFavorite(info)) {
            UsageReporter.reportStats("3", null);
            // 没被收藏
            FavoritesManager.getInstance().addFavorite(info, new FavoriteCallback(context, true, saveIcon));
        } else {
            UsageReporter.reportStats("4", null);
            FavoritesManager.getInstance().toggleFavorite(info, new FavoriteCallback(context, false, saveIcon));
        }
    }


    /**
     * Records whether an add (true) or a remove (false) was requested, so OnSucess can pick the
     * matching icon and toast.
     */
    private class FavoriteCallback extends AccountCallback {
        private boolean favorited;
        private ImageView iconView;

        public FavoriteCallback(Context context, boolean favorited, ImageView iconView) {
            super(context, null);
            this.iconView = iconView;
            this.favorited = favorited;
        }


        @Override
        public boolean OnSucess(Object result) {
            if(favorited) {
                setFavoriteIcon(iconView,favorited);
                AppContext.showToast(AppContext.getString(R.string.favorites_success));
            }else {
                setFavoriteIcon(iconView,favorited);
                AppContext.showToast( AppContext.getString(R.string.favorites_cancel_success));
            }
            // Delegating afterwards lets AccountCallback's own success handling still run.
            return  super.OnSucess(result);
        }

        @Override
        public boolean onError(int errcode) {
            return super.onError(errcode);
        }
    }

    /**
     * Copies the fields the favorites store needs and marks the item as video news with "1". The
     * date is then overwritten with the current local time as yyyy-MM-dd HH:mm, e.g. a call at
     * 2:05 pm ends in 14:05.
     */
    private TopNewsInfo toTopNewsInfo(NewsEntity entity){
        TopNewsInfo info = new TopNewsInfo();
        info.setType(entity.getType());
        info.setRecommendtype(entity.getRecommendtype());
        info.setUrl(entity.getUrl());
        info.setRowkey(entity.getRowkey());
        info.setTopic(entity.getTopic());
        info.setDate(entity.getDate());
        info.setSource(entity.getSource());
        info.setLbimg(entity.getLbimg());
        info.setVideo_link(entity.getVideo_link());
        info.setVideoalltime(entity.getVideoalltime());
        info.setVideonews("1");
        info.setComment_count(entity.getComment_count());
        info.setPreload(entity.getPreload());
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d = sdf.format(new Date(time));
        info.setDate(d);
        return info;
    }


    /**
     * Builds shareUrl from the entity URL and appends ttaccid, apptypeid and fr. accountId is a
     * field, set from the login info while logged in and cleared otherwise.
     */
    protected void share(NewsEntity entity) {
        shareUrl = entity.getUrl();
        AccountManager accountManager = AccountManager.getInstance(context);
        LoginInfo loginInfo = accountManager.getLoginInfo(context);
        // Reset on each call, so a logged-out share never reuses the id from an earlier logged-in
        // share.
        accountId = null;
        if (accountManager.isLoggedIn()) {
            accountId = loginInfo.getAccid();
        }
        // Drops any existing query string, e.g. a?x=1 becomes a, before the share parameters are
        // appended.
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
            shareUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
        }
        // String concatenation renders a null accountId as the literal text null.
        shareUrl = shareUrl + "?ttaccid=" + accountId + "&apptypeid=" + AppConfig.appTypeId + "&fr=" + null;
        checkLoginThenShare(entity);
    }

    /**
     * Stops when the login prompt was shown; VideoAdapterLoginCallback then shares if the user
     * cancels.
     */
    private void checkLoginThenShare(NewsEntity entity) {
        boolean needLogin = needLogin(entity);
        if (needLogin)
            return;

        showShareDialog(entity);
    }

    /**
     * Logged-in users get false. For others it returns whether the login prompt was shown, so once
     * the first-run flag is cleared, logged-out users share directly.
     */
    private boolean needLogin(NewsEntity entity) {
        AccountManager accountManager = AccountManager.getInstance(context);
        boolean login = accountManager.isLoggedIn();
        if (login) {
            return false;
        }
        return showLoginPrompt(entity);
    }

    /**
     * Package-visible so VideoAdapterLoginCallback can share after the prompt is dismissed. Uses
     * shareUrl from the last share() call, and uses the first lbimg image, or an empty string.
     */
    final void showShareDialog(NewsEntity entity) {
        String positon = "5";

        CustomShareByDialogForNews shareByDialogForNews = new CustomShareByDialogForNews(context, positon);
        String shareTitle = AppContext.getString(R.string.app_name);
        shareByDialogForNews.setTitle(shareTitle);
        shareByDialogForNews.setText(entity.getTopic());
        shareByDialogForNews.setSubTitle(entity.getTopic());
        List<Image> images = entity.getLbimg();
        shareByDialogForNews.setImageUrl((images != null && images.size() > 0) ? images.get(0).getSrc() : "");
        shareByDialogForNews.setDefaultShareType();
        // The built share URL goes to setUrl, while the entity's raw URL goes to setLogShareUrl.
        shareByDialogForNews.setUrl(shareUrl);
        shareByDialogForNews.setFrom(0);
        shareByDialogForNews.setLogShareUrl(entity.getUrl());
        shareByDialogForNews.setNewsType("video");
        shareByDialogForNews.showShareDialog();
    }


    /**
     * The flag is cleared before the dialog shows, so while it stays false, later calls return
     * false and sharing proceeds without a prompt.
     */
    private boolean showLoginPrompt(NewsEntity entity) {
        boolean showed = false;
        FirstRunPreference preference = FirstRunPreference.getInstance(context);
        boolean firstLogin = preference.isShareEnabled();
        if (firstLogin) {
            preference.setShareEnabled(false);
            LoginDialog loginDialog = new LoginDialog(context);
            loginDialog.setLoginListener(new VideoAdapterLoginCallback(this, entity));
            loginDialog.show();
            showed = true;
        }
        return showed;
    }

    /**
     * Picks one of four drawables, favorited or not by day or night. Both bindView and
     * FavoriteCallback call it, so both choose the same icon.
     */
    private void setFavoriteIcon(ImageView saveIcon, boolean favorited) {
        if (favorited) {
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

    /**
     * Does nothing when ClickThrottle refuses the click. getMiniimg must be non-null, since its
     * size is read. When preload is 0 the plain openVideoDetail is used; otherwise the call also
     * says whether this row's videoContainer has no child, e.g. true when no inline player is
     * attached.
     */
    private void openVideo(int position, VideoViewHolder holder) {
        if (ClickThrottle.isClickAllowed()) {
            NewsEntity entity = (NewsEntity) getItem(position);
            List<Image> miniImg = entity.getMiniimg();

            TopNewsInfo topNewsInfo = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(),
                    entity.getMiniimg(), miniImg.size(), "", entity.getSource(), "",
                    entity.getTopic(), entity.getType(), entity.getUrl(), 0, 0, 0, 0, "-1",
                    "", entity.getPreload());
            topNewsInfo.setVideo_link(entity.getVideo_link());
            topNewsInfo.setVideonews(entity.getVideonews());
            topNewsInfo.setVideoalltime(entity.getVideoalltime());
            topNewsInfo.setComment_count(entity.getComment_count());

            if (entity.getPreload() == 0) {
                NewsJumpUtils.openVideoDetail(context, topNewsInfo, "" + position, entity.getType(), "videoList");
            } else {
                boolean noVideoPlay = !(holder.videoContainer.getChildCount() > 0);
                NewsJumpUtils.openVideoDetail(context, topNewsInfo, noVideoPlay, "" + position, entity.getType(), "videoList");
            }
        }
    }

    public void setOnItemClickListener(OnCoverClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnInfoClickListener(OnInfoClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
    }

    /**
     * Cached child views of one row, stored as the row's tag and filled once at inflation.
     */
    public static class VideoViewHolder {
        public ImageView thumbView;
        public ImageView commentIcon;
        public ImageView shareIcon;
        public ImageView saveIcon;
        public ImageView playIcon;
        public TextView titleText;
        public TextView timeText;
        public TextView sourceText;
        public TextView commentCountText;
        public RelativeLayout videoLayout;
        public RelativeLayout infoLayout;
        public RelativeLayout coverLayout;
        public View gapView;
        public View lineView;
        public FrameLayout videoContainer;
    }

    /**
     * Dispatches on the clicked view's id, with position and holder fixed when the row was bound.
     */
    private class VideoItemClickListener implements View.OnClickListener {

        private VideoViewHolder holder;

        public VideoItemClickListener(int position, VideoViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        private int position;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_video_share:
                    UsageReporter.reportStats("112", "");
                    // The entity is read from newsList by position at click time, not at bind
                    // time.
                    VideoNewsAdapter2.this.share(newsList.get(position));
                    break;
                case R.id.iv_video_save:
                    UsageReporter.reportStats("111", "");
                    VideoNewsAdapter2.this.toggleFavorite(newsList.get(position), holder.saveIcon);
                    break;
                case R.id.iv_video_comment:
                    UsageReporter.reportStats("110", "");
                    // Reuses the info area's listener, so the detail screen opens and
                    // infoClickListener is notified as for a tap on the info area.
                    holder.infoLayout.performClick();
                    break;
                case R.id.layout_info:
                    VideoNewsAdapter2.this.openVideo(position, holder);
                    if(infoClickListener != null){
                        infoClickListener.onInfoClick();
                    }
                    break;
                case R.id.layout_video_cover:
                    // Set before the callback, so the scroll listener can later tell when this row
                    // has left the screen.
                    clickedPosition = position;
                    if (itemClickListener != null) {
                        itemClickListener.onCoverClick(position, holder);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the position and the row's holder, whose videoContainer openVideo checks for an
     * attached player.
     */
    public interface OnCoverClickListener {
        public void onCoverClick(int position, VideoViewHolder holder);
    }
    public interface OnInfoClickListener {
        public void onInfoClick();
    }
}
