/*
 * Shows a user's comments as rows, followed by one footer row that drives paging. Each comment row
 * binds the author, the text, the praise state, the commented news item and a nested list of
 * replies. It also attaches listeners from sibling classes, which read this adapter's context and
 * clickListener. The footer does one of three things: it shows a spinner and asks for the next
 * page through OnLoadMoreListener while more data is expected, offers a tappable retry after a
 * failed load, or shows a no-more-data message. Rows always come from the list given to the
 * constructor; updateComments only updates the paging flags and refreshes the views.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.TopCommentSubmitter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.List;

/**
 * @Description: 用户评论信息主页adapter
 */
public class CommentAdapter extends BaseAdapter {

    Context context;
    /**
     * Receives reply taps from CommentReplyClickListener. Set it with setCommentClickListener
     * before rows can be tapped.
     */
    OnClickListener clickListener;
    /**
     * Replaced by a new adapter each time a comment row is bound, so it refers only to the last
     * row bound.
     */
    private ReviewAdapter reviewAdapter;
    private List<CommentInfo> comments;
    /**
     * Set by updateComments from the size of the latest page. It decides whether the footer
     * requests another page.
     */
    private boolean hasMoreData = false;
    /**
     * True after updateComments receives null. The footer then offers a retry until a non-null
     * page arrives.
     */
    private boolean loadFailed = false;
    /**
     * Must be set before the footer is bound while more data is expected, and before a retry tap,
     * since both call it directly.
     */
    private OnLoadMoreListener loadMoreCallback;

    public CommentAdapter(Context context, List<CommentInfo> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setCommentClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLoadMoreCallback(OnLoadMoreListener loadMoreListener) {
        this.loadMoreCallback = loadMoreListener;
    }

    /**
     * newComments is only checked for null and size; it is never added to the shown list, so the
     * caller puts new items into the constructor's list first. A page of 10 or more means more may
     * follow: 10 sets hasMoreData, 7 clears it. A null page marks a failure and keeps the previous
     * hasMoreData.
     */
    public void updateComments(List<CommentInfo> newComments) {
        loadFailed = newComments == null;
        if (newComments != null) {
            hasMoreData = newComments.size() >= 10;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last comment is the footer (type 0); every earlier position
        // is a comment row (type 1). With 5 comments, position 5 is the footer.
        return position == comments.size() ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Adds one slot for the footer, but only when there is at least one comment. A null or
        // empty list shows nothing at all, not even the failure or no-more message.
        return comments != null && comments.size() > 0 ? comments.size() + 1
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;
        int type = getItemViewType(position);
        String imgUrl = null;
        if (type == 1) {
            CommentViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_personal_dynamic, null);
                holder = new CommentViewHolder();
                holder.userAvatar = (ImageView) convertView
                        .findViewById(R.id.iv_usr_images);
                holder.commentImage = (ImageView) convertView
                        .findViewById(R.id.iv_comment_image);
                holder.praiseIcon = (ImageView) convertView
                        .findViewById(R.id.iv_click_praise);
                holder.commentIcon = (ImageView) convertView
                        .findViewById(R.id.iv_click_comment);
                holder.nickView = (TextView) convertView
                        .findViewById(R.id.tv_nick);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.tv_comment);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_comment_title);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tv_comment_time);
                holder.praiseCountView = (TextView) convertView
                        .findViewById(R.id.tv_praise_number);
                holder.commentCountView = (TextView) convertView
                        .findViewById(R.id.tv_comment_number);
                holder.essayLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_comment_essay);
                holder.praiseLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_click_praise);
                holder.commentLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_click_comment);
                holder.contentLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_comment_content);
                holder.moreCommentView = (TextView) convertView
                        .findViewById(R.id.tv_more_comment);
                holder.reviewList = (ListView) convertView
                        .findViewById(R.id.lv_comment_info);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // A null entry leaves the recycled row showing whatever it showed before.
            final CommentInfo commentInfo = comments.get(position);
            if (commentInfo != null) {
                // A minimal copy of the commented news item, used only to build the praise
                // submitter below.
                final TopNewsInfo topNewsInfo = new TopNewsInfo();
                topNewsInfo.setUrl(commentInfo.pageret.getUrl());
                topNewsInfo.setTopic(commentInfo.pageret.getTopic());
                topNewsInfo.setMiniimg(commentInfo.pageret.getMiniimg());
                topNewsInfo.setPreload(commentInfo.pageret.getPreload());

                ImageLoader
                        .loadImage(context, holder.userAvatar, commentInfo.getUserpic(),
                                R.drawable.headicon_default);
                holder.nickView.setText(commentInfo.getUsername());
                // 评论信息
                holder.contentView.setText(commentInfo.getContent());
                // 点赞信息
                final TopCommentSubmitter praiseHelper = new TopCommentSubmitter(context, topNewsInfo,
                        "0", null, null);
                // If canLike returns false, the comment is drawn as already praised. A
                // praise tap then only shows a toast.
                if (!praiseHelper.canLike(commentInfo)) {
                    commentInfo.setToped(true);
                }
                holder.praiseCountView.setText(commentInfo.getDing() + "");
                // The icon and count color are set for all four combinations of praised state and
                // day or night mode. A recycled row therefore never keeps the previous comment's
                // look.
                if (commentInfo.isToped()) {

                    if (BaseApplication.isNightMode) {
                        holder.praiseIcon
                                .setImageResource(R.drawable.user_comment_has_zan_night);
                        holder.praiseCountView.setTextColor(Color.parseColor("#55aaec"));
                    } else {
                        holder.praiseIcon
                                .setImageResource(R.drawable.user_comment_has_zan_day);
                        holder.praiseCountView.setTextColor(Color.parseColor("#F44B50"));
                    }
                } else {
                    if (BaseApplication.isNightMode) {
                        holder.praiseIcon
                                .setImageResource(R.drawable.user_comment_zan_night);
                        holder.praiseCountView.setTextColor(Color.parseColor("#6a6a6a"));
                    } else {
                        holder.praiseIcon
                                .setImageResource(R.drawable.user_comment_zan_day);
                        holder.praiseCountView.setTextColor(Color.parseColor("#999999"));
                    }
                }
                // 新闻信息
                List<Image> imgUrls = commentInfo.pageret.getMiniimg();
                // Only the first thumbnail is shown. imgUrl starts as null on each call, so a news
                // item without thumbnails hides the image instead of reusing an earlier url.
                if (imgUrls != null && imgUrls.size() > 0) {
                    imgUrl = imgUrls.get(0).getSrc();
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    holder.commentImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, holder.commentImage, imgUrl);
                } else {
                    holder.commentImage.setVisibility(View.GONE);
                }
                holder.titleView.setText(commentInfo.pageret.getTopic());
                holder.timeView.setText(AppContext.formatTime((commentInfo
                        .getCts())));
                holder.commentCountView.setText(commentInfo.getRev() + "");
                // 热评、精彩回复信息
                List<CommentInfo> reviews = commentInfo.reviews;
                // Runs before the reply adapter is built, so the nested list shows the viewer's
                // current name and avatar on their own replies.
                refreshUserInfo(reviews);
                reviewAdapter = new ReviewAdapter(context, reviews);
                if (reviews != null && reviews.size() > 0) {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.reviewList.setVisibility(View.VISIBLE);
                    holder.reviewList.setAdapter(reviewAdapter);
                    // The more-replies link appears only when there are more than three replies:
                    // three keep it hidden, four show it.
                    if (reviews.size() <= 3) {
                        holder.moreCommentView.setVisibility(View.GONE);
                    } else {
                        holder.moreCommentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The whole reply section is hidden when there are no replies. The reply list
                    // inside keeps its last visibility but cannot be seen.
                    holder.contentLayout.setVisibility(View.GONE);
                }
                // 点击查看更多评论跳到评论详情页
                holder.moreCommentView
                        .setOnClickListener(new CommentMoreClickListener(this, commentInfo));
                // 点击被评论的新闻
                holder.essayLayout
                        .setOnClickListener(new CommentEssayClickListener(this, commentInfo, position));
                // 点赞
                holder.praiseLayout
                        .setOnClickListener(new CommentPraiseClickListener(this, commentInfo, holder, praiseHelper));
                // 回复评论
                holder.commentLayout
                        .setOnClickListener(new CommentReplyClickListener(this, commentInfo));
                // 头像及图片的透明度
                if (BaseApplication.isNightMode) {
                    // Night mode dims the avatar and news image to 80% opacity. Day mode resets
                    // them to full opacity, which a recycled row needs.
                    ViewHelper.setAlpha(holder.userAvatar, 0.8f);
                    ViewHelper.setAlpha(holder.commentImage, 0.8f);
                } else {
                    ViewHelper.setAlpha(holder.userAvatar, 1f);
                    ViewHelper.setAlpha(holder.commentImage, 1f);
                }
            }
            ret = convertView;
        } else if (type == 0) {
            LoadMoreViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.load_more, null);
                holder = new LoadMoreViewHolder();
                holder.loadMoreLayout = convertView
                        .findViewById(R.id.ll_load_more);
                holder.errorText = (TextView) convertView
                        .findViewById(R.id.load_more_error_tv);
                convertView.setTag(holder);
            }
            // The holder is always read back from the tag, for both a new and a recycled footer.
            holder = (LoadMoreViewHolder) convertView.getTag();

            if (BaseApplication.isNightMode) {
                convertView.setBackgroundResource(R.color.bg_news_night);
                holder.errorText.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
            } else {
                convertView.setBackgroundResource(R.color.bg_news_day);
                holder.errorText.setTextColor(Color.BLACK);
            }

            // A failed load shows a retry message and makes the whole footer tappable.
            // RetryClickListener then requests the page again.
            if (loadFailed) {
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorText.setText("数据加载失败");
                convertView.setClickable(true);
                convertView.setEnabled(true);
                convertView.setOnClickListener(new RetryClickListener(holder));
            } else {
                if (hasMoreData) {
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.GONE);
                    // The next page is requested every time the footer is bound while more data is
                    // expected, so reaching the end of the list is what triggers paging. This can
                    // repeat on each rebind until updateComments arrives.
                    loadMoreCallback.onLoadMore();
                } else {
                    holder.loadMoreLayout.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText("没有更多数据");
                }
                // Outside the failure case the footer is disabled, so taps do nothing. This undoes
                // the clickable state that a recycled failure footer may carry.
                convertView.setClickable(false);
                convertView.setEnabled(false);
            }
            ret = convertView;
        }
        return ret;
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(List<CommentInfo> reviews) {
        // Login is checked inside the loop, so with no logged-in user it returns at the first
        // reply and changes nothing. For each reply whose user id equals the logged-in account id,
        // the name and picture are replaced in place with those from the current login info. The
        // change therefore stays in the CommentInfo objects.
        if (reviews != null) {
            for (int i = 0; i < reviews.size(); i++) {
                CommentInfo info = reviews.get(i);
                String userId = info.getUserid();
                AccountManager accountManager = AccountManager.getInstance(context);
                Boolean isLogined = accountManager.isLoggedIn();
                if (!isLogined) {
                    return;
                }
                String loginUserId = accountManager.getAccid();
                LoginInfo loginInfo = accountManager.getLoginInfo(context);
                if (loginUserId.equals(userId)) {
                    info.setUsername(loginInfo.getNickname());
                    info.setUserpic(loginInfo.getFigureurl());
                }
            }
        }
    }

    /**
     * Public so that CommentPraiseClickListener can update the praise icon and count of a bound
     * row directly.
     */
    public class CommentViewHolder {
        ImageView userAvatar;
        ImageView commentImage;
        ImageView praiseIcon;
        ImageView commentIcon;
        TextView nickView;
        TextView contentView;
        TextView titleView;
        TextView timeView;
        TextView praiseCountView;
        TextView commentCountView;
        TextView moreCommentView;
        LinearLayout praiseLayout;
        LinearLayout commentLayout;
        LinearLayout essayLayout;
        LinearLayout contentLayout;
        ListView reviewList;
    }

    /**
     * The loaded page is reported back through updateComments, which resets the footer state.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    class LoadMoreViewHolder {
        View loadMoreLayout;
        TextView errorText;
    }

    /**
     * Shows the spinner immediately and asks for the page again. loadFailed stays true until
     * updateComments receives a non-null page.
     */
    class RetryClickListener implements View.OnClickListener {
        LoadMoreViewHolder holder;

        public RetryClickListener(LoadMoreViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreCallback.onLoadMore();
        }

    }
}
