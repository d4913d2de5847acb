/*
 * Feeds a ListView with a flat list of CommentInfo rows, where each row's comment flag picks its
 * layout: 0 and 1 are comments, 2 and 3 are the hot and latest section titles, and 4 and 5 are the
 * matching "more" rows. setData rebuilds the list from a ReviewInfo, capping hot comments at five
 * and latest at ten. addComment inserts a newly posted comment, and both then notify the ListView.
 * getView dispatches on the flag to one of three binders, each reusing its row view through a
 * holder kept in the view tag and colouring it for day or night.
 */
package com.oa.eastfirst.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.activity.PersonageCentreActivity;
import com.oa.eastfirst.activity.comment.CommentDetailActivity;
import com.oa.eastfirst.api.TopCommentSubmitter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用ListView显示评论
 *
 */
public class CommentAdapter2 extends BaseAdapter {
    /**
     * Inflates rows and starts activities; AvatarClickListener casts it to Activity, so it must be
     * one whenever avatars or names can be tapped.
     */
    Context context;
    /**
     * Read at click time by ZanClickListener, which skips it when null, so it may be set or
     * replaced after rows are bound.
     */
    private OnClickListener onItemClickListener;
    /**
     * type and index are only handed on to MoreCommentActivity by MoreClickListener; the adapter
     * itself does not read them.
     */
    String type;
    String index;
    /**
     * Set from ReviewInfo.getIsban in setData and forwarded to CommentDetailActivity; addComment
     * leaves it unchanged, so it stays 0 until setData gets data.
     */
    private int ban = 0;//是否允许评论

    public CommentAdapter2(Context context, String type, String index) {
        this.context = context;
        this.type = type;
        this.index = index;
    }

    /**
     * Package-private so MoreClickListener can read the flag at its position; every flag must be 0
     * to 5 because it is used directly as the view type.
     */
    List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * Keeps the full hot and latest lists, not the capped rows; addComment prepends new comments
     * to its comment list and MoreClickListener passes it on whole.
     */
    ReviewInfo reviewInfo;
    /**
     * Replaced by every setData and addComment call; sent to the detail and more-comment screens
     * and used to build the like check in bindCommentView.
     */
    TopNewsInfo topNewsInfo;

    @Override
    public int getCount() {
        // Counts title and "more" rows too, so it exceeds the number of comments shown whenever
        // any section exists.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with the flags 0 through 5 that getItemViewType returns.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {

        // The flag itself is the view type, so rows flagged 0 and 1 get separate recycle pools
        // even though both use the comment layout.
        return comments.get(position).getCommentFlag();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each pair of flags shares one binder; the title and "more" binders read the flag again
        // to choose their text.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
                convertView = bindCommentView(position, convertView, parent);
                break;
            case 2:
            case 3:
                convertView = bindTitleView(position, convertView, parent);
                break;
            case 4:
            case 5:
                convertView = bindMoreView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Listeners are created anew on each bind, so a recycled view always acts on the comment it
     * currently shows.
     */
    private View bindCommentView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Child views are looked up only on a fresh inflate; a recycled view keeps its holder in
        // its tag, which works because only comment layouts reach this binder.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment, parent, false);


            holder.lineView = convertView.findViewById(R.id.line);
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.commentIconView = (ImageView) convertView.findViewById(R.id.iv_comment);
            holder.zanIcon = (ImageView) convertView
                    .findViewById(R.id.iv_zan);

            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.commentNumberView = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.zanNumberView = (TextView) convertView
                    .findViewById(R.id.tv_zan_number);
            holder.addOneView = (TextView) convertView
                    .findViewById(R.id.tv_add_one);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final CommentInfo info = comments.get(position);
        ImageLoader.loadImage(context, holder.avatarView, info.getUserpic(), R.drawable.image_usr_default);
        holder.usernameView.setText(info.getUsername());
        holder.contentView.setText(info.getContent());
        holder.timeView.setText(AppContext.formatTime(info.getCts()));
        holder.zanNumberView.setText(info.getDing() + "");
        holder.commentNumberView.setText(info.getRev() + "");

        // applyTheme also sets the like icon and count colour, but the like-state block below sets
        // both again.
        applyTheme(info, holder);
        holder.avatarView.setOnClickListener(new AvatarClickListener(info));
        holder.usernameView.setOnClickListener(new AvatarClickListener(info));

        //检查未通过时视为已点赞
        if (!new TopCommentSubmitter(context, topNewsInfo, "0", null, null).canLike(info)) {
            // Writing the flag onto the shared CommentInfo makes it stick: later binds show it as
            // liked, and ZanClickListener answers a tap with the already-liked toast.
            info.setToped(true);
        }
        // Runs after applyTheme, so the like icon and count colour chosen here are the ones that
        // show. For example, a liked comment at night gets the night liked icon and blue count
        // here.
        if (info.isToped()) {
            // When BaseApplication.isNightMode is true, the night drawables and colors are
            // used. The same flag drives every theme branch in this adapter.
            if (BaseApplication.isNightMode) {
                holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
                holder.zanNumberView.setTextColor(Color.parseColor("#55aaec"));
            } else {
                holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
                holder.zanNumberView.setTextColor(Color.parseColor("#F44B50"));
            }
        } else {
            if (BaseApplication.isNightMode) {
                holder.zanIcon.setImageResource(R.drawable.user_comment_zan_night);
                holder.zanNumberView.setTextColor(Color.parseColor("#6a6a6a"));

            } else {
                holder.zanIcon.setImageResource(R.drawable.user_comment_zan_day);
                holder.zanNumberView.setTextColor(Color.parseColor("#999999"));
            }

        }
        // Gets the row's own icon and count views so a tap can redraw them in place, without a
        // data refresh.
        holder.zanIcon.setOnClickListener(new ZanClickListener(info, holder.zanIcon, holder.zanNumberView,
                holder.addOneView));
        // Tapping the row background opens the comment's detail page.
        holder.bgLayout.setOnClickListener(new OpenDetailListener(info));
        return convertView;
    }

    /**
     * Binds a section title row, coloured for the current mode.
     */
    private View bindTitleView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder titleHolder;
        if (convertView == null) {
            titleHolder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment_title, parent, false);
            titleHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            titleHolder.gapView = convertView.findViewById(R.id.view_gap);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleViewHolder) convertView.getTag();
        }
        if (BaseApplication.isNightMode) {
            titleHolder.gapView.setBackgroundColor(AppContext.getColor(R.color.blue_night));
            titleHolder.titleView
                    .setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));

        } else {
            titleHolder.gapView.setBackgroundColor(AppContext.getColor(R.color.main_red_day));
            titleHolder.titleView.setTextColor(AppContext.getColor(R.color.black));

        }
        // By getView only flags 2 and 3 reach here, so anything other than 2 is the latest
        // section.
        if (comments.get(position).getCommentFlag() == 2) {
            titleHolder.titleView.setText("热门评论");
        } else {
            titleHolder.titleView.setText("最新评论");
        }
        return convertView;
    }

    /**
     * Binds a "more" row whose click is handled by MoreClickListener.
     */
    private View bindMoreView(int position, View convertView, ViewGroup parent) {
        MoreViewHolder moreHolder;
        if (convertView == null) {
            moreHolder = new MoreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment_more, parent, false);
            moreHolder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
            moreHolder.dividerView = convertView.findViewById(R.id.view_line);
            convertView.setTag(moreHolder);
        } else {
            moreHolder = (MoreViewHolder) convertView.getTag();
        }
        if (BaseApplication.isNightMode) {
            convertView.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            moreHolder.moreText.setTextColor(AppContext.getColor(R.color.blue_night));
            moreHolder.dividerView.setBackgroundColor(AppContext.getColor(R.color.night_line));
        } else {
            convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
            moreHolder.moreText.setTextColor(AppContext.getColor(R.color.color_7));
            moreHolder.dividerView.setBackgroundColor(AppContext.getColor(R.color.day_line));
        }
        // Flag 4 is the hot section's "more" row, and 5 the latest section's.
        if (comments.get(position).getCommentFlag() == 4) {
            moreHolder.moreText.setText("更多热评");
        } else {
            moreHolder.moreText.setText("更多评论");
        }
        // The position is captured at bind time, and the listener re-reads the row there on click
        // to pick its stats code.
        convertView.setOnClickListener(new MoreClickListener(this, position));
        return convertView;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Colours every comment-row view for the current mode. The avatar's alpha is set in both
     * branches because a recycled view keeps its last alpha.
     */
    private void applyTheme(CommentInfo info, CommentViewHolder holder) {
        if (BaseApplication.isNightMode) {
            holder.lineView.setBackgroundColor(Color.parseColor("#292929"));
            holder.bgLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            ViewHelper.setAlpha(holder.avatarView, 0.7f);
            holder.commentIconView.setImageResource(R.drawable.user_comment_write_night);
            if (info.isToped()) {
                holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            } else {
                holder.zanIcon.setImageResource(R.drawable.user_comment_zan_night);
            }
            holder.usernameView.setTextColor(Color.parseColor("#6a6a6a"));
            holder.contentView.setTextColor(Color.parseColor("#6a6a6a"));
            holder.timeView.setTextColor(Color.parseColor("#555555"));
            holder.commentNumberView.setTextColor(Color.parseColor("#6a6a6a"));
            holder.zanNumberView.setTextColor(Color.parseColor("#6a6a6a"));
        } else {
            holder.lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            holder.bgLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
            ViewHelper.setAlpha(holder.avatarView, 1f);
            holder.commentIconView.setImageResource(R.drawable.user_comment_write_day);
            if (info.isToped()) {
                holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            } else {
                holder.zanIcon.setImageResource(R.drawable.user_comment_zan_day);
            }
            holder.usernameView.setTextColor(Color.parseColor("#576b93"));
            holder.contentView.setTextColor(Color.parseColor("#555555"));
            holder.timeView.setTextColor(Color.parseColor("#BBBBBB"));
            holder.commentNumberView.setTextColor(Color.parseColor("#999999"));
            holder.zanNumberView.setTextColor(Color.parseColor("#999999"));
        }
    }

    static class CommentViewHolder {
        View lineView;
        RelativeLayout bgLayout;
        ImageView avatarView;
        ImageView commentIconView;
        ImageView zanIcon;
        TextView usernameView;
        TextView contentView;
        TextView timeView;
        TextView commentNumberView;
        TextView zanNumberView;
        TextView addOneView;
    }

    static class TitleViewHolder {
        TextView titleView;
        View gapView;
    }

    static class MoreViewHolder {
        TextView moreText;
        View dividerView;
    }

    /**
     * Opens CommentDetailActivity with the comment, the current news info and the ban flag as
     * extras, then reports stat "93" with the comment's row key.
     */
    private class OpenDetailListener implements android.view.View.OnClickListener {
        private CommentInfo comment;

        public OpenDetailListener(CommentInfo comment) {
            super();
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("comment_data_comment", comment);
            intent.putExtra("comment_data_newsinfo", topNewsInfo);
            intent.putExtra("comment_review_ban", ban);
            context.startActivity(intent);
            UsageReporter.reportStats("93", comment.getRowkey());

        }
    }

    /**
     * Counts a like at most once per CommentInfo. For example, with ding 7 and not liked, a tap
     * tells the listener, sets ding to 8 and the liked flag, and redraws 8 in the liked colour. A
     * second tap only shows the toast.
     */
    private class ZanClickListener implements android.view.View.OnClickListener {
        private CommentInfo comment;
        private ImageView zanIcon;
        private TextView zanNumber;

        public ZanClickListener(CommentInfo comment, ImageView zanIcon, TextView zanNumber, TextView addOneView) {
            super();
            this.comment = comment;
            this.zanIcon = zanIcon;
            this.zanNumber = zanNumber;
        }

        @Override
        public void onClick(View v) {
            if (comment.isToped()) {
                MToast.showToast(context, R.string.you_have_toped, 0);

            } else {
                // The local count and liked flag change below whether or not a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, comment);
                }
                comment.setDing(comment.getDing() + 1);
                comment.setToped(true);
                updateZan(comment, zanIcon, zanNumber);
            }
        }
    }

    /**
     * Opens PersonageCentreActivity for the commenter, passing a LoginInfo built from the
     * comment's user id, name and picture.
     */
    private class AvatarClickListener implements android.view.View.OnClickListener {
        private CommentInfo comment;

        public AvatarClickListener(CommentInfo comment) {
            super();
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            UsageReporter.reportStats("139", null);
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.setClass(context, PersonageCentreActivity.class);
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccid(comment.getUserid());
            loginInfo.setNickname(comment.getUsername());
            loginInfo.setFigureurl(comment.getUserpic());

            Bundle bundle = new Bundle();
            bundle.putSerializable("loginInfo", loginInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Called right after startActivity so the slide animation applies to this transition.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Rebuilds the rows from scratch. For example, 7 hot and 3 latest comments give [title 2, five
     * hot, more 4, title 3, three latest], 11 rows. Null data is ignored and leaves everything as
     * it was, and an empty or null list adds no rows for its section.
     */
    public void setData(ReviewInfo data) {
        if (data != null) {
            reviewInfo = data;
            ban = data.getIsban();//是否允许评论
            comments.clear();
            if (data.getHotCommentList() != null && data.getHotCommentList().size() > 0) {//有热评
                comments.add(new CommentInfo(2));
                // Exactly five hot comments get no "more" row; only a sixth adds one.
                if (data.getHotCommentList().size() > 5) { //热评大于5条
                    comments.addAll(data.getHotCommentList().subList(0, 5));//先装5条
                    comments.add(new CommentInfo(4));
                } else {//热评不超过5条
                    comments.addAll(data.getHotCommentList());
                }
            }
            if (data.getCommentList() != null && data.getCommentList().size() > 0) { // 有新评论
                comments.add(new CommentInfo(3));
                // Same rule with a cap of ten: eleven or more latest comments add a "more" row
                // flagged 5.
                if (data.getCommentList().size() > 10) {//新评论大于10条
                    comments.addAll(data.getCommentList().subList(0, 10));//先装10条
                    comments.add(new CommentInfo(5));
                } else {
                    comments.addAll(data.getCommentList());
                }
            }
            topNewsInfo = data.getTopNewsInfo();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Places the comment from data.getCommentInfo() as a flag-1 row just before the first existing
     * flag-1 row. For example, [title 3, a, b] with a flagged 1 becomes [title 3, new, a, b].
     */
    public void addComment(ReviewInfo data) {
        if (data != null) {
            topNewsInfo = data.getTopNewsInfo();
            CommentInfo comment = data.getCommentInfo();
            if (comments.size() != 0) {
                int position = 0;
                for (int i = 0; i < comments.size(); i++) {//查找第一条新评论位置
                    if (comments.get(i).getCommentFlag() == 1) {
                        position = i;
                        break;
                    }
                }
                // Row 0 is always a title, since setData and the empty-list branch both start with
                // one, so 0 here means no flag-1 row was found. The comment then goes just under
                // the first title, which with only a hot section is the hot title.
                if (position == 0) {//未找到时插在第一项之后
                    position++;
                }
                // Flag 1 makes it bind as a comment and lets the next addComment find it as the
                // first latest row.
                comment.setCommentFlag(1);
                comments.add(position, comment);
                // reviewInfo is set whenever rows exist, because only setData and the branch below
                // fill the list, and both set it.
                reviewInfo.getCommentList().add(0, comment);
            } else {
                // An empty list gets a new latest section, with its title at 0 and the comment at
                // 1. reviewInfo becomes data itself, so its comment list is not prepended here.
                comments.add(new CommentInfo(3));
                comment.setCommentFlag(1);
                comments.add(1, comment);
                reviewInfo = data;
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * Null until setData gets data or addComment runs on an empty list.
     */
    public ReviewInfo getReviewInfo() {
        return reviewInfo;
    }

    /**
     * Draws the liked state right after a tap, using the same icon and colour that bindCommentView
     * uses for a liked comment on the next bind.
     */
    private void updateZan(CommentInfo comment, ImageView zanIcon, TextView zanNumber) {
        if (BaseApplication.isNightMode) {
            zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
            zanNumber.setText("" + comment.getDing());
            zanNumber.setTextColor(Color.parseColor("#55aaec"));
        } else {
            zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            zanNumber.setText("" + comment.getDing());
            zanNumber.setTextColor(Color.parseColor("#F44B50"));
        }

    }
}
