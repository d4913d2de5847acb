/*
 * Feeds a sticky-header list of comments: each row shows one CommentInfo, and rows are grouped
 * under headers by the comment's flag. Flag 1 is labelled as latest comments and any other flag as
 * hot comments. The list is filled through the constructor, appendReviews and addNewComment; the
 * news info and ban value stored by those methods are later handed to the detail screen when a row
 * is tapped. getCommentView binds a row, applies day or night colours from
 * BaseApplication.isNightMode, then sets the like icon from the comment's toped state. A like tap
 * marks the comment toped, raises its count, calls any listener set with setZanListener and
 * repaints the like views in place.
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
import android.widget.Toast;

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
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersAdapter;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Adapter
 * 
 */
public class CommentAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Used to inflate rows, load images and start activities; UserClickListener casts it to
	 * Activity, so avatar and name taps need an Activity here.
	 */
	private Context context;
	/**
	 * Holds the last value of ReviewInfo.getIsban, stays 0 until appendReviews runs, and is sent
	 * to the detail screen as an extra.
	 */
	private int ban = 0;
	/**
	 * Null until appendReviews or addNewComment stores one; both replace it on every call, even
	 * with null, and it feeds TopCommentSubmitter and the detail intent.
	 */
	private TopNewsInfo newsInfo;
	private List<CommentInfo> comments = new ArrayList<CommentInfo>();

	/**
	 * Null until setZanListener is called; like taps still update the row locally when it is null.
	 */
	private OnClickListener listener;

	/**
	 * 构造器
	 */
	public CommentAdapter(Context context, List<CommentInfo> commentList) {
		this.context = context;
		if (commentList != null) {
			// addAll copies the element references into the adapter's own list, so later changes
			// to the caller's list do not reach the adapter.
			this.comments.addAll(commentList);
		}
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
		// Ids are plain positions, so inserting a comment shifts the id of every later row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		return this.getCommentView(position, convertView, parent);
	}

	@Override
	public long getHeaderId(int position) {
		// The flag doubles as the header id, so neighbouring rows with the same flag share one
		// header; flags [2, 2, 1] give two headers, the first over two rows.
		return comments.get(position).getCommentFlag();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return this.getGroupHeaderView(position, convertView, parent);
	}

	/**
	 * 构建普通评论条目
	 */
	private View getCommentView(int position, View convertView, ViewGroup parent) {
		final CommentViewHolder viewHolder;
		// convertView为空时创建新的条目视图
		if (convertView == null) {
			viewHolder = new CommentViewHolder();
			// Passing parent with false takes layout params from the list without attaching the
			// row to it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment, parent, false);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment);
			viewHolder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
			viewHolder.username = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_number);
			viewHolder.zanCount = (TextView) convertView.findViewById(R.id.tv_zan_number);
			viewHolder.addOneLabel = (TextView) convertView.findViewById(R.id.tv_add_one);
			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		// Every field and listener is rebound on each call, because a recycled row may still show
		// another comment.
		final CommentInfo comment = comments.get(position);
		// 设置用户头像
		ImageLoader.loadImage(context, viewHolder.avatar, comment.getUserpic(),
				R.drawable.image_usr_default);
		// 设置用户昵称
		viewHolder.username.setText(comment.getUsername());
		// 设置评论内容
		viewHolder.content.setText(comment.getContent());
		// 设置评论时间
		viewHolder.time.setText(AppContext.formatTime(comment.getCts()));
		// 设置点赞数
		viewHolder.zanCount.setText(comment.getDing() + "");
		// 设置回复数
		viewHolder.commentCount.setText(comment.getRev() + "");
        // applyTheme also sets the like icon and count colour, but the toped branch below
        // overwrites both, so that branch decides their final look.
        this.applyTheme(comment, viewHolder);
		// 设置用户头像点击事件
		viewHolder.avatar.setOnClickListener(new UserClickListener(comment));
		// 设置用户昵称点击事件
		viewHolder.username.setOnClickListener(new UserClickListener(comment));
		// 初始化顶评论加评论接口
        TopCommentSubmitter submitter =  new TopCommentSubmitter(context, newsInfo, "0", null, null);

        // A comment for which canLike returns false is marked toped here, before the icon
        // is picked below. This check must stay ahead of the isToped branch.
        if (!submitter.canLike(comment)) {
            // This changes the shared CommentInfo, so the flag persists for later binds and makes
            // ZanClickListener show the already-liked toast.
            comment.setToped(true);
        }
		if (comment.isToped()) {
			// 已经顶评论
			if (BaseApplication.isNightMode) {
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
				viewHolder.zanCount.setTextColor(Color.parseColor("#55aaec"));
			} else {
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
				viewHolder.zanCount.setTextColor(Color.parseColor("#F44B50"));
			}
		} else {
			if (BaseApplication.isNightMode) {
				// 没有顶评论
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_zan_night);
				viewHolder.zanCount.setTextColor(Color.parseColor("#6a6a6a"));
			} else {
				// 没有顶评论
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_zan_day);
				viewHolder.zanCount.setTextColor(Color.parseColor("#999999"));
			}
		}
		// 设置评论顶评论的点击事件
		viewHolder.zanIcon.setOnClickListener(new ZanClickListener(comment, viewHolder.zanIcon, viewHolder.zanCount, viewHolder.addOneLabel));

		// Taps on the row background open the detail screen; the avatar and name have their own
		// listeners set above.
		viewHolder.layoutBg.setOnClickListener(new CommentClickListener(comment));

		return convertView;
	}

	/**
	 * 评论条目分组头
	 */
	private View getGroupHeaderView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_more_item_group, parent, false);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			viewHolder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.layout_group_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The background is set on every bind so a recycled header follows the current mode.
		if (BaseApplication.isNightMode) {
			viewHolder.groupLayout.setBackgroundResource(R.drawable.hot_comment_group_night);
			convertView.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
		} else {
			viewHolder.groupLayout.setBackgroundResource(R.drawable.hot_comment_group_day);
			convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
		}
		CommentInfo comment = comments.get(position);
		// Only flag 1 gets the latest-comments label; any other value, including 0, gets the
		// hot-comments label.
		if (comment.getCommentFlag() == 1) {
			viewHolder.groupName.setText("最新评论");
		} else {
			viewHolder.groupName.setText("热门评论");
		}
		return convertView;
	}

	/**
	 * 设置点赞监听器
	 */
	public void setZanListener(OnClickListener listener) {
		// The listener is called only on the first like of a comment, from ZanClickListener.
		this.listener = listener;
	}

	/**
	 * When isNightMode is true, the night drawables and colors are used; otherwise the day ones
	 * are used. getGroupHeaderView and updateZanState follow the same rule.
	 */
	private void applyTheme(CommentInfo comment, CommentViewHolder viewHolder) {
		if (BaseApplication.isNightMode) {
			// 设置分割线颜色和条目背景
			viewHolder.line.setBackgroundColor(Color.parseColor("#292929"));
			viewHolder.layoutBg.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
			// The avatar is dimmed to 70% at night and reset to full opacity by day so a recycled
			// row does not keep the old alpha.
			ViewHelper.setAlpha(viewHolder.avatar, 0.7f);
			// 设置评论写评论View背景
			viewHolder.commentIcon.setImageResource(R.drawable.user_comment_write_night);
			// 设置评论点赞View背景
			if (comment.isToped()) {
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
			} else {
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_zan_night);
			}
			// 设置用户昵称字体颜色
			viewHolder.username.setTextColor(Color.parseColor("#6a6a6a"));
			// 设置评论内容字体颜色
			viewHolder.content.setTextColor(Color.parseColor("#6a6a6a"));
			// 设置评论内容时间样式
			viewHolder.time.setTextColor(Color.parseColor("#555555"));
			// 设置评论会回复数样式
			viewHolder.commentCount.setTextColor(Color.parseColor("#6a6a6a"));
			// 设置评论点赞数样式
			viewHolder.zanCount.setTextColor(Color.parseColor("#6a6a6a"));
		} else {
			// 设置分割线颜色和条目背景
			viewHolder.line.setBackgroundColor(Color.parseColor("#e3e3e3"));
			viewHolder.layoutBg.setBackgroundResource(R.drawable.listview_item_backgroud);
			ViewHelper.setAlpha(viewHolder.avatar, 1.0f);
			// 设置评论写评论View背景
			viewHolder.commentIcon.setImageResource(R.drawable.user_comment_write_day);
			// 设置评论点赞View背景
			if (comment.isToped()) {
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
			} else {
				viewHolder.zanIcon.setImageResource(R.drawable.user_comment_zan_day);
			}
			// 设置用户昵称字体颜色
			viewHolder.username.setTextColor(Color.parseColor("#576b93"));
			// 设置评论内容字体颜色
			viewHolder.content.setTextColor(Color.parseColor("#555555"));
			// 设置评论内容时间样式
			viewHolder.time.setTextColor(Color.parseColor("#BBBBBB"));
			// 设置评论会回复数样式
			viewHolder.commentCount.setTextColor(Color.parseColor("#999999"));
			// 设置评论点赞数样式
			viewHolder.zanCount.setTextColor(Color.parseColor("#999999"));
		}
	}

	/**
	 * 追加评论
	 */
	public void appendReviews(ReviewInfo reviewInfo, boolean needClear) {
		// A null reviewInfo does nothing at all, not even a refresh.
		if (reviewInfo != null && this.comments != null) {
			ban = reviewInfo.getIsban();
			// Hot comments are appended only when needClear is true, and nothing is removed here;
			// clear is the only method shown that empties the list. With needClear true, 3 hot and
			// 10 normal comments add 13 rows, hot ones first.
			if (needClear && reviewInfo.getHotCommentList() != null) {
				this.comments.addAll(reviewInfo.getHotCommentList());
			}
			if(reviewInfo.getCommentList() != null) {
				this.comments.addAll(reviewInfo.getCommentList());
			}
			// Replaced even when getTopNewsInfo returns null.
			this.newsInfo = reviewInfo.getTopNewsInfo();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 清空评论数据
	 */
	public void clear() {
		if (this.comments != null) {
			// No refresh is requested here, so the list keeps showing old rows until the next
			// notifyDataSetChanged, such as the one in appendReviews.
			this.comments.clear();
		}
	}

	/**
	 * 添加一条新评论到最新评论分组的开头
	 */
	public void addNewComment(CommentInfo comment, TopNewsInfo topNewsInfo) {
		if (comment != null && this.comments != null) {
			// The new comment goes in just before the first item with flag 1. For example, flags
			// [2, 2, 1, 1] put it at index 2. If the list is not empty but has no flag-1 item,
			// it is added at the end of the list.
			if (this.comments.size() != 0) {
				// The bound includes size so that i == size serves as the append slot; the break
				// is needed because add grows the list and the loop would otherwise keep running.
				for (int i = 0; i <= comments.size(); i++) {
					if (i == comments.size() || comments.get(i).getCommentFlag() == 1) {
						// The flag is forced to 1 so the new comment falls under the
						// latest-comments header.
						comment.setCommentFlag(1);
						comments.add(i, comment);
						break;
					}
				}
			} else {
				comment.setCommentFlag(1);
				// An empty list simply takes the comment at index 0.
				comments.add(0, comment);
			}
			this.newsInfo = topNewsInfo;
			// Refreshes the list so the inserted row and its header appear.
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 分组头的ViewHolder
	 */
	static class GroupViewHolder {
		TextView groupName;
		RelativeLayout groupLayout;
	}

	/**
	 * 评论条目的ViewHolder
	 */
	static class CommentViewHolder {

		View line;
		RelativeLayout layoutBg;
		ImageView avatar; // 头像
		ImageView commentIcon; // 写评论icon
		ImageView zanIcon; // 点赞按钮
		TextView username; // 用户名
		TextView content; // 评论内容
		TextView time; // 评论时间
		TextView commentCount; // 评论数
		TextView zanCount; // 点赞数
		TextView addOneLabel; // +1标识
	}

	/**
	 * 评论条目点击事件
	 * 
	 */
	private class CommentClickListener implements android.view.View.OnClickListener {
		private CommentInfo comment;

		public CommentClickListener(CommentInfo comment) {
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			// 点击一条评论条目，跳转到评论回复详情页
			Intent intent = new Intent(context, CommentDetailActivity.class);
			intent.putExtra("comment_data_comment", comment);
			intent.putExtra("comment_data_newsinfo", newsInfo);
			intent.putExtra("comment_review_ban", ban);
			context.startActivity(intent);
			// The stats report runs after the detail screen is started and carries the comment's
			// rowkey.
			UsageReporter.reportStats("93", comment.getRowkey());
		}
	}

	/**
	 * 用户头像和昵称点击事件
	 * 
	 */
	private class UserClickListener implements android.view.View.OnClickListener {
		private CommentInfo comment;

		public UserClickListener(CommentInfo comment) {
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {

			// Throws ClassCastException if the adapter was built with a Context that is not an
			// Activity.
			Activity activity = (Activity) context;
			Intent intent = new Intent();
			intent.setClass(context, PersonageCentreActivity.class);
			// The profile screen receives the commenter's id, nickname and picture as a LoginInfo
			// under the key loginInfo.
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setAccid(comment.getUserid());
			loginInfo.setNickname(comment.getUsername());
			loginInfo.setFigureurl(comment.getUserpic());
			Bundle bundle = new Bundle();
			bundle.putSerializable("loginInfo", loginInfo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// The slide transition must follow startActivity to apply to this launch.
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * 点赞按钮点击事件
	 * 
	 */
	private class ZanClickListener implements android.view.View.OnClickListener {

		/**
		 * A new listener is made on every bind, so it always points at the comment and views of
		 * the row as currently bound.
		 */
		private CommentInfo comment;
		private ImageView zanIcon;
		private TextView zanCount;

		public ZanClickListener(CommentInfo comment, ImageView zanIcon, TextView zanCount, TextView addOneLabel) {
			this.comment = comment;
			this.zanIcon = zanIcon;
			this.zanCount = zanCount;
		}

		@Override
		public void onClick(View v) {
			// A comment already toped only shows a toast; its count is not changed.
			if (comment.isToped()) {
				MToast.showToast(context, R.string.you_have_toped, Toast.LENGTH_SHORT);
			} else {
				if (listener != null) {
					// The listener runs before the count is raised, so it sees the old ding value.
					listener.onClick(v, comment);
				}
				// A count of 5 becomes 6 here, and updateZanState then shows 6.
				int count = comment.getDing();
				comment.setDing(++count);
				// Marking it toped sends a second tap to the toast branch and keeps the liked icon
				// when getCommentView rebinds the row.
				comment.setToped(true);
				// 顶评论成功，更新数据
				updateZanState(comment, zanIcon, zanCount);
			}
		}
	}

	/**
	 * 顶评论成功后，更新数据
	 */
	private void updateZanState(CommentInfo comment, ImageView zanIcon, TextView zanCount) {
		// 如果是夜间模式设置"我"顶评论成功后的评论样式
		if (BaseApplication.isNightMode) {
			// Uses the same drawables and colours as the toped branch in getCommentView, so the
			// in-place update matches what a later rebind shows.
			zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
			zanCount.setText(comment.getDing() + "");
			zanCount.setTextColor(Color.parseColor("#55aaec"));
		} else {
			zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
			zanCount.setText(comment.getDing() + "");
			zanCount.setTextColor(Color.parseColor("#F44B50"));
		}
	}

}
