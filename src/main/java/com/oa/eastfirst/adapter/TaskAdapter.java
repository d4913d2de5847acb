/*
 * Shows a task list mixed with section labels. An entry with a negative id is drawn as a label row
 * with its info name, and any other entry as a task row. Task rows choose their look from the task
 * id in a switch whose cases share code by falling through. Each case sets which of the points,
 * icon, detail and finish views are shown, and fills in progress or a finished text from the
 * task's TaskInfo. Night mode chooses the font colors in the HTML snippets.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TaskEntity;
import com.oa.eastfirst.domain.TaskInfo;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TaskAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TaskEntity> tasks;
	private final int labelType = 0;
	private final int taskType = 1;

	public TaskAdapter(Context context, List<TaskEntity> tasks) {
		inflater = LayoutInflater.from(context);
		this.tasks = tasks;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		TaskEntity task = tasks.get(position);
		// A negative id marks a label: for example, -1 yields labelType 0 and 7 yields taskType 1.
		return task.getId() < 0 ? labelType : taskType;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep label rows and task rows in separate recycle pools, so the holder
		// cast on a reused convertView matches the row's type.
		return 2;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the TaskInfo rather than the TaskEntity. getItemId returns the task id, which is
		// negative for labels.
		return tasks.get(position).getInfo();
	}

	@Override
	public long getItemId(int position) {
		return tasks.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int type = getItemViewType(position);
		TaskViewHolder viewHolder = null;
		LabelViewHolder labelViewHolder = null;
		if (type == labelType) {
			if (convertView == null) {
				labelViewHolder = new LabelViewHolder();
				convertView = inflater.inflate(R.layout.item_task_label, parent,
						false);
				labelViewHolder.labelView = (TextView) convertView
						.findViewById(R.id.tv_label);
				convertView.setTag(labelViewHolder);
			} else {
				labelViewHolder = (LabelViewHolder) convertView.getTag();
			}

			// Label rows take their text from the info's name, so a label entry needs non-null
			// info.
			TaskInfo taskInfo = tasks.get(position).getInfo();
			labelViewHolder.labelView.setText(taskInfo.getName());

		} else if (type == taskType) {
			if (convertView == null) {
				viewHolder = new TaskViewHolder();
				convertView = inflater
						.inflate(R.layout.task_item, parent, false);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.detailView = (TextView) convertView
						.findViewById(R.id.tv_detail);
				viewHolder.pointsView = (TextView) convertView
						.findViewById(R.id.tv_points);
				viewHolder.finishView = (TextView) convertView
						.findViewById(R.id.tv_finish);
				viewHolder.integralIcon = (ImageView) convertView.findViewById(R.id.iv_integral_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TaskViewHolder) convertView.getTag();
			}
			
			
			if(tasks == null || position < 0 || position >= tasks.size()){
				convertView = null;
				return convertView;
			}

			TaskEntity task = tasks.get(position);
			TaskInfo taskInfo = task.getInfo();

			// getName is a string resource id, as the getString call for act tasks shows.
			viewHolder.nameView.setText(task.getName());
			viewHolder.detailView.setText(task.getDetail());
			// Without server info, the entity's own point value is shown; with info, its bonus is
			// shown, e.g. "+5". Case 9 overwrites this text.
			if (taskInfo == null) {
				viewHolder.pointsView.setText("+" + task.getPoint());
			} else {
				viewHolder.pointsView.setText("+" + taskInfo.getBonus());
			}
			// Views are recycled across task ids, so each case sets the visibility it needs
			// instead of relying on the layout defaults.
			switch (task.getId()) {
			case 2:
			case 7:
				if (task.isActTask()) {
					// Act tasks replace the plain name with a colored copy of the same string
					// resource. The color depends on BaseApplication.isNightMode.
					String directionStr = context.getResources().getString(task.getName());
					String str = "";
					if(BaseApplication.isNightMode){
						str = "<font color='#55aaec'>"+directionStr+"</font>";
					}else{
						str = "<font color='#f44b50'>"+directionStr+"</font>";
					}
					viewHolder.nameView.setText(Html.fromHtml(str));
				}
			// Cases 2 and 7 have no break and continue here, so after the optional colored name
			// they get the same progress layout as case 11.
			case 11:
				viewHolder.finishView.setVisibility(View.GONE);
				viewHolder.pointsView.setVisibility(View.VISIBLE);
				viewHolder.integralIcon.setVisibility(View.VISIBLE);
				viewHolder.detailView.setVisibility(View.VISIBLE);
				// 显示完成次数进度
				if (taskInfo != null) {
					int finishNums = taskInfo.getFinish_nums();
					int maxTimes = taskInfo.getMax_times();
					// Progress is capped at the maximum: 5 finished of a max of 3 shows "3/3", and
					// 1 of 3 shows "1/3".
					int shownNums = finishNums > maxTimes ? maxTimes : finishNums;
					viewHolder.detailView.setText(shownNums + "/" + maxTimes);
				} else {
					viewHolder.detailView.setText("--/--");
				}
				break;
			case 9:
				if (taskInfo == null) {
					int mTaskPoint = task.getPoint();
					// Shows three times the points with the "最高+" prefix, e.g. a bonus of 10 gives
					// "最高+30". There is no break, so case 9 then gets the finish layout of cases
					// 4, 8 and 10.
					viewHolder.pointsView.setText("最高+" + (mTaskPoint * 3));
				} else {
					int taskPoint = taskInfo.getBonus();
					viewHolder.pointsView.setText("最高+" + (taskPoint * 3));
				}
			case 4:
			case 8:
			case 10:
				viewHolder.finishView.setVisibility(View.VISIBLE);
				viewHolder.pointsView.setVisibility(View.VISIBLE);
				viewHolder.integralIcon.setVisibility(View.VISIBLE);
				viewHolder.detailView.setVisibility(View.GONE);

				String mStrFinish = "";
				if (BaseApplication.isNightMode) {
					mStrFinish = "<font color='#55A9EA'>未完成</font>";
				} else {
					mStrFinish = "<font color='#f44b50'>未完成</font>";
				}
				// 根据当前分享次数确，定任务是否完成
				if (taskInfo != null
						&& taskInfo.getFinish_nums() >= taskInfo
								.getMax_times()) {
					// Reaching max_times replaces the colored not-finished text with plain
					// finished text. With no info, the task stays not finished.
					mStrFinish = "已完成";
				}
				viewHolder.finishView.setText(Html.fromHtml(mStrFinish));
				break;
			case 5:
				viewHolder.finishView.setVisibility(View.VISIBLE);
				viewHolder.pointsView.setVisibility(View.VISIBLE);
				viewHolder.integralIcon.setVisibility(View.VISIBLE);
				viewHolder.detailView.setVisibility(View.VISIBLE);
				String strFinish = "";
				if (BaseApplication.isNightMode) {
					strFinish = "<font color='#55A9EA'>未完成</font>";
				} else {
					strFinish = "<font color='#f44b50'>未完成</font>";
				}

				AccountManager manager = AccountManager.getInstance(context
						.getApplicationContext());
				// For a logged-in user the text becomes the expired text. The completion check
				// after it has the last word, so a finished task still reads as finished.
				if (manager.isLoggedIn()) {
					strFinish = "已失效";
				}

				if (taskInfo != null
						&& taskInfo.getFinish_nums() >= taskInfo
								.getMax_times()) {
					strFinish = "已完成";
				}
				viewHolder.finishView.setText(Html.fromHtml(strFinish));
				break;
			case 3: // 积分奖励无上限
				// Cases 3 and 6 hide the points and icon, show a fixed text instead, and use
				// INVISIBLE so the detail view keeps its space.
				viewHolder.pointsView.setVisibility(View.GONE);
				viewHolder.integralIcon.setVisibility(View.GONE);
				viewHolder.finishView.setVisibility(View.VISIBLE);
				viewHolder.finishView.setText("积分奖励无上限");
				viewHolder.detailView.setVisibility(View.INVISIBLE);
				break;
			case 6: // 共享好礼
				viewHolder.pointsView.setVisibility(View.GONE);
				viewHolder.integralIcon.setVisibility(View.GONE);
				viewHolder.finishView.setVisibility(View.VISIBLE);
				viewHolder.finishView.setText("共享3重好礼");
				viewHolder.detailView.setVisibility(View.INVISIBLE);
			default:
				break;
			}
		}
		return convertView;
	}
	/**
	 * 标签数据结构
	 * 
	 */
	static class LabelViewHolder {
		public TextView labelView;
	}

	/**
	 * 任务视图的持有者，负责数据绑定
	 * 
	 */
	static class TaskViewHolder {
		public TextView nameView; // 任务名称
		public TextView detailView; // 任务描述
		public TextView pointsView; // 可获得任务积分
		public TextView finishView; // 任务完成情况(已完成\未完成)
		public ImageView integralIcon; // 积分icon
	}

}
