/*
 * Shows reward records as rows of nickname, date and bonus, and doubles as the paging trigger
 * through the hasMore flag. Binding the last row while the flag is set clears it and calls the
 * listener once. The owner sets the flag again with setHasMore after the next page is appended.
 * Rows reuse a ViewHolder kept as the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.DivideRewardsEntity;

import java.util.List;

/**
 * 分成奖励明细列表。显示到最后一行且还有下一页时，通过 OnRefreshListener 请求加载下一页。
 */
public class DivideRewardAdapter extends BaseAdapter {

	/** 需要加载下一页时回调。 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private LayoutInflater inflater;
	private List<DivideRewardsEntity.Data> rewards;
	private OnRefreshListener refreshListener;
	/**
	 * Starts true, so the first time the last row is bound a request can go out; getView clears
	 * it, and only setHasMore(true) allows another request.
	 */
	private boolean hasMore = true;

	public DivideRewardAdapter(Context context, List<DivideRewardsEntity.Data> rewards) {
		this.inflater = LayoutInflater.from(context);
		this.rewards = rewards;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	@Override
	public int getCount() {
		// An empty list has no rows, so getView never runs and no page request fires from it.
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_divide_reward_details, parent, false);
			holder = new ViewHolder();
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.bonusView = (TextView) convertView.findViewById(R.id.tv_bonus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DivideRewardsEntity.Data reward = rewards.get(position);
		holder.nicknameView.setText(reward.getNickname());
		holder.dateView.setText(reward.getDate());
		// The bonus gets a plus sign in front, e.g. a bonus of 5 shows as +5.
		holder.bonusView.setText("+" + reward.getBonus());
		// 最后一行出现时加载下一页，加载期间不再重复请求
		if (position == rewards.size() - 1 && hasMore && refreshListener != null) {
			hasMore = false;
			refreshListener.onRefresh();
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nicknameView;
		TextView dateView;
		TextView bonusView;
	}
}
