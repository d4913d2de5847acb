/*
 * Shows a list of comments with avatar, name, time, text and like count, and lets the reader like
 * a comment or open the commenter's profile. On each bind, bindView fills the row and recomputes
 * the comment's toped flag from a time that isTopExpired reads from preferences. It then attaches
 * fresh click listeners and colours the row with applyTheme. A like click notifies the external
 * listener, raises the count by one, marks the comment toped, and updates just the like icon and
 * number through refreshZan.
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
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.PersonageCentreActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<CommentInfo> comments;
    private Context context;
    /**
     * Optional callback, told about a like before the count is raised locally. While it is null, a
     * like changes only the local count and icon.
     */
    private OnClickListener listener;

    public CommentListAdapter(Context context, List<CommentInfo> commentInfoList) {
        this.context = context;
        this.comments = commentInfoList;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentInfo commentInfo = comments.get(position);
        View view = bindView(position, convertView, commentInfo);
        return view;
    }

    private View bindView(int position, View convertView, CommentInfo commentInfo) {
        CommentViewHolder holder;
        // A new row is inflated, and its children are cached in a holder tag, only when there is
        // no recycled view to reuse.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, null);
            holder.line = convertView.findViewById(R.id.line);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.zanNumber = (TextView) convertView.findViewById(R.id.tv_zan_number);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Every field is set on every bind, so a recycled row shows nothing of the comment it held
        // before.
        ImageLoader.loadImage(context, holder.avatar, commentInfo.getUserpic(), R.drawable.headicon_default);
        holder.username.setText(commentInfo.getUsername());
        holder.time.setText(AppContext.formatTime(commentInfo.getCts()));
        holder.content.setText(commentInfo.getContent());
        holder.zanNumber.setText(commentInfo.getDing() + "");
        // isTopExpired is true when the last like is more than three hours old or none was stored,
        // and toped becomes its negation. Example: a stored time two hours before now gives an
        // interval of 7,200,000 ms, not above 10,800,000, so toped is set to true. Any flag set
        // earlier in memory is overwritten.
        boolean isToped = isTopExpired(commentInfo);
        commentInfo.setToped(!isToped);

        // New listeners bind this row's current comment and holder; the old ones would act on
        // whatever comment the recycled row showed before.
        holder.zanIcon.setOnClickListener(new DingClickListener(commentInfo, holder));
        holder.avatar.setOnClickListener(new UserInfoClickListener(commentInfo));
        holder.username.setOnClickListener(new UserInfoClickListener(commentInfo));

        applyTheme(commentInfo, holder);

        return convertView;
    }

    /**
     * Sets the divider, background, avatar alpha and text colors in both branches so a recycled
     * row keeps nothing of the other theme. isNightMode true picks the night colors.
     */
    private void applyTheme(CommentInfo commentInfo, CommentViewHolder holder) {
        if (BaseApplication.isNightMode) {
            holder.line.setBackgroundColor(Color.parseColor("#292929"));
            holder.background.setBackgroundColor(Color.parseColor("#151515"));
            ViewHelper.setAlpha(holder.avatar, 0.7f);
            holder.content.setTextColor(Color.parseColor("#6a6a6a"));
            holder.time.setTextColor(Color.parseColor("#555555"));
            if (commentInfo.isToped()) {
                holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
                holder.zanNumber.setTextColor(Color.parseColor("#55aaec"));
            } else {
                holder.zanIcon.setImageResource(R.drawable.user_comment_zan_night);
                holder.zanNumber.setTextColor(Color.parseColor("#6a6a6a"));
            }
        } else {
            holder.line.setBackgroundColor(Color.parseColor("#e3e3e3"));
            holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
            ViewHelper.setAlpha(holder.avatar, 1.0f);
            holder.content.setTextColor(Color.parseColor("#333333"));
            holder.time.setTextColor(Color.parseColor("#bbbbbb"));
            if (commentInfo.isToped()) {
                holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
                holder.zanNumber.setTextColor(Color.parseColor("#F44B50"));
            } else {
                holder.zanIcon.setImageResource(R.drawable.user_comment_zan_day);
                holder.zanNumber.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Shows only the liked state, in the current theme, with the updated count. It runs right
     * after a like, so the row changes without a full rebind.
     */
    private void refreshZan(CommentInfo commentInfo, CommentViewHolder holder) {
        if (BaseApplication.isNightMode) {
            holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
            holder.zanNumber.setText(commentInfo.getDing() + "");
            holder.zanNumber.setTextColor(Color.parseColor("#55aaec"));
        } else {
            holder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            holder.zanNumber.setText(commentInfo.getDing() + "");
            holder.zanNumber.setTextColor(Color.parseColor("#F44B50"));
        }

    }

    /**
     * 距离上次点赞超过三小时返回 true
     */
    public boolean isTopExpired(CommentInfo commemtInfo){
        // The preference key joins the account id (filled only when logged in), the aid and the
        // rowkey, so a like time is kept per account and comment.
        AccountManager commentManager = AccountManager.getInstance(context);
        String token="";
        if(commentManager.isLoggedIn()){
            token = commentManager.getAccid();
        }

        String aid = commemtInfo.getAid();
        String rowkey = commemtInfo.getRowkey();
        long now = System.currentTimeMillis();

        String key = "save_top_"+token+"#"+aid+"#"+rowkey;
        // When no time is stored the default is 0, so the interval equals now and the like always
        // counts as expired. Example: interval = now, which is far above 3 × 60 × 60 × 1000 =
        // 10,800,000 ms.
        long last_time = PreferenceUtil.getLong(context,key,0L);
        long interval = now - last_time;
        // Exactly three hours is not yet expired, because the test is strictly greater than.
        return interval > 3 * 60 * 60 * 1000L;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Cached child views of one comment row, kept as that row's tag.
     */
    static class CommentViewHolder {
        View line;
        RelativeLayout background;
        ImageView avatar;
        ImageView zanIcon;
        TextView username;
        TextView content;
        TextView time;
        TextView zanNumber;
    }

    /**
     * Each instance is tied to one comment and to the holder of the row it was bound into.
     */
    private class DingClickListener implements View.OnClickListener {

        private CommentInfo commentInfo;
        private CommentViewHolder holder;

        public DingClickListener(CommentInfo commentInfo, CommentViewHolder holder) {
            this.commentInfo = commentInfo;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // A comment that is already toped only gets a toast; neither the listener nor the
            // count is touched.
            if (commentInfo.isToped()) {
                MToast.showToast(context, R.string.you_have_toped, 0);
            } else {
                if (listener != null) {
                    listener.onClick(v, commentInfo);
                }
                // The count and the flag change in memory only. bindView recomputes toped from the
                // stored time the next time this comment is bound.
                commentInfo.setDing(commentInfo.getDing() + 1);
                commentInfo.setToped(true);
                refreshZan(commentInfo, holder);
            }
        }
    }

    private class UserInfoClickListener implements View.OnClickListener {

        private CommentInfo comment;

        public UserInfoClickListener(CommentInfo comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException on the first avatar or name tap.
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.setClass(activity, PersonageCentreActivity.class);
            // The profile screen gets a LoginInfo built from the comment's user id, name and
            // picture, passed in the extras under "loginInfo".
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccid(comment.getUserid());
            loginInfo.setNickname(comment.getUsername());
            loginInfo.setFigureurl(comment.getUserpic());
            Bundle bundle = new Bundle();
            bundle.putSerializable("loginInfo", loginInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // The slide animations apply to this transition because they are set immediately after
            // startActivity.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
