/*
 * Binds a user ranking list in which each row shows the 1-based rank, the user name, a detail
 * value with a suffix for the ranking kind, and the user's face image. rankType selects the suffix
 * in formatDetail. setRankType changes it and asks the list to redraw, so one adapter instance can
 * switch ranking kinds without being rebuilt.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.UserRankInfo;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.util.AppContext;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.List;

/**
 * 用户排行榜adapter
 * 
 */
public class UserRankAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<UserRankInfo> ranks;
	Context context;
	/**
	 * The values 1, 2 and 3 pick a suffix in formatDetail; any other value adds none.
	 */
	int rankType;

	public UserRankAdapter(Context context, List<UserRankInfo> ranks,
			int rankType) {
		super();
		this.context = context;
		this.ranks = ranks;
		inflater = LayoutInflater.from(context);
		this.rankType = rankType;
	}

	@Override
	public int getCount() {
		// Logs the size on every call, and ranks must not be null.
		Log.e("tag", "size===>" + ranks.size());
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only the detail suffix reads rankType. The ranks list is not touched here, so data for
	 * another kind must be put into the list separately.
	 */
	public void setRankType(int rankType) {
		this.rankType = rankType;
		super.notifyDataSetChanged();
	}

	/**
	 * Appends the suffix to the value as given: "120" with rankType 3 becomes "120积分", and with
	 * rankType 0 it stays "120".
	 */
	private String formatDetail(String detail) {

		String suffix = "";
		switch (rankType) {
		case 1:
			suffix = "分享";
			break;
		case 2:
			suffix = "被阅读";
			break;
		case 3:
			suffix = "积分";
			break;
		}
		return detail + suffix;
	}

	class RankViewHolder {
		TextView nameView;
		TextView rankView;
		TextView detailView;
		CircularImage headView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RankViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_userrank, null);
			holder = new RankViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_username);
			holder.rankView = (TextView) convertView
					.findViewById(R.id.text_rank);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.text_detail);
			holder.headView = (CircularImage) convertView
					.findViewById(R.id.img_head);

			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		// Rows are recycled, so both modes set the background, text colors and head opacity on
		// every bind. The head is dimmed to 0.7 at night.
		if(BaseApplication.isNightMode){
			holder.detailView.setTextColor(AppContext.getColor(R.color.blue_night));
			convertView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.unselected_night));
			ViewHelper.setAlpha( holder.headView, 0.7f);
			holder.nameView.setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));
		}else{
			convertView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.unselected_day));
			holder.detailView.setTextColor(AppContext.getColor(R.color.main_red_day));
			ViewHelper.setAlpha( holder.headView, 1.0f);
			holder.nameView.setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));
		}
		
		// 设置排名颜色
		if (position == 0) {
			holder.rankView.setTextColor(AppContext.getColor(R.color.rank_1));
		} else if (position == 1) {
			holder.rankView.setTextColor(AppContext.getColor(R.color.rank_2));
		} else if (position == 2) {
			holder.rankView.setTextColor(AppContext.getColor(R.color.rank_3));
		} else {
			holder.rankView.setTextColor(AppContext.getColor(R.color.rank_4));
		}
		holder.nameView.setText(ranks.get(position).getUserName());
		holder.rankView.setText((position + 1) + "");
		holder.detailView.setText(formatDetail(ranks.get(position).getUserbonus()));

		// Loads the user's face URL into the circular head view with ImageLoader, passing
		// detail_backgroud as the drawable argument.
		ImageLoader.loadImage(context, holder.headView, ranks
				.get(position).getUserface(),R.drawable.detail_backgroud);
		return convertView;
	}

}
