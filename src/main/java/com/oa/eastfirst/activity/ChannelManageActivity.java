/*
 * The two grids show ChannelManager2's subscribed and unsubscribed lists, and both grids are
 * refreshed after each add or remove. Edit mode lives in editMode and is mirrored to the drag
 * adapter and to the edit button label. Dragging is tracked by dragPosition, which a long press
 * sets and finger up or cancel clears. On finish the manager is told to notify its listeners,
 * after first being marked changed if setChannelChanged(true) was called.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.ChannelAdapter;
import com.oa.eastfirst.adapter.ChannelDragAdapter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager2;

/**
 * 新闻频道管理: my channels (ChannelDragAdapter; in edit mode their delete icons remove them) and the
 * other channels (ChannelAdapter; a tap adds one to mine). A tap on one of my channels outside edit
 * mode makes it the current page; a long press enters edit mode and dragging it (past the two fixed
 * channels) reorders mine. Leaving the screen tells the news tab to reload its channels.
 */
public class ChannelManageActivity extends BaseActivity {

	ChannelManager2 channelManager;
	ChannelDragAdapter dragAdapter;
	ChannelAdapter otherAdapter;
	GridView myGridView;
	TextView editButton;
	boolean editMode;
	boolean channelChanged;
	/**
	 * INVALID_POSITION (-1) means no drag, and it also fails the > 1 test in onTouch.
	 */
	int dragPosition = AdapterView.INVALID_POSITION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_manage);
		channelManager = ChannelManager2.getInstance(getApplicationContext());
		myGridView = (GridView) findViewById(R.id.gv_my_channel);
		GridView otherGridView = (GridView) findViewById(R.id.gv_other_channel);
		editButton = (TextView) findViewById(R.id.tv_edit);

		dragAdapter = new ChannelDragAdapter(this, channelManager.getSubscribedChannels());
		dragAdapter.setChannelChangeListener(new ChannelManageAdapterListener(this));
		dragAdapter.setSuppressHide(true);
		myGridView.setAdapter(dragAdapter);
		otherAdapter = new ChannelAdapter(this, channelManager.getUnsubscribedChannels());
		otherGridView.setAdapter(otherAdapter);

		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!editMode) {
					PageHolder.page = position;
					finish();
				}
			}
		});
		myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setEditMode(true);
				// Records the pressed cell as the drag source; positions 0 and 1 are stored too,
				// but they never move, because onTouch needs a value above 1.
				dragPosition = position;
				return true;
			}
		});
		myGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only moves count, and only from position 2 on. Dragging from 3 over cell 5 moves
				// the channel to 5, and the drag continues from 5. Pointing at 0, at 1 or outside
				// any cell (-1) does nothing.
				if (event.getAction() == MotionEvent.ACTION_MOVE && dragPosition > 1) {
					int target = myGridView.pointToPosition((int) event.getX(), (int) event.getY());
					if (target > 1 && target != dragPosition) {
						dragAdapter.moveItem(dragPosition, target);
						dragAdapter.notifyListenerChanged();
						dragPosition = target;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					dragPosition = AdapterView.INVALID_POSITION;
				}
				// Returning false leaves the event to the GridView, so its click and long-press
				// detection still run.
				return false;
			}
		});
		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TitleInfo info = otherAdapter.getTitleInfo(position);
				// Passes the tapped unsubscribed channel to the drag adapter; then both grids are
				// redrawn and the adapter listener is told.
				dragAdapter.deleteChannel(info);
				otherAdapter.notifyDataSetChanged();
				dragAdapter.notifyListenerChanged();
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(!editMode);
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// The adapter takes the mode as 1 or 0, and notifyDataSetChanged redraws every cell.
		dragAdapter.setEditMode(editMode ? 1 : 0);
		dragAdapter.notifyDataSetChanged();
		editButton.setText(editMode ? R.string.channel_manage_done : R.string.channel_manage_edit);
	}

	/**
	 * Fades out the channel's cell in the grid, then removes the channel from my channels (it goes
	 * back to the other channels).
	 */
	void startDeleteChannelAnim(ViewGroup parent, View child, int position) {
		// The position is marked hidden first, and removeHiddenItem later removes that marked
		// item.
		dragAdapter.setHidePosition(position);
		View cell = child;
		if (parent instanceof AdapterView) {
			// When parent is an AdapterView, the cell is looked up by offsetting with the first
			// visible position, e.g. position 7 with first visible 4 is child 3.
			cell = parent.getChildAt(position - ((AdapterView<?>) parent).getFirstVisiblePosition());
		}
		// An off-screen position yields null, and the channel is removed at once with no fade.
		if (cell == null) {
			removeHiddenChannel();
			return;
		}
		// Removal runs only after the 200 ms fade, from withEndAction on the UI thread.
		cell.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				removeHiddenChannel();
			}
		});
	}

	private void removeHiddenChannel() {
		dragAdapter.removeHiddenItem();
		otherAdapter.notifyDataSetChanged();
		dragAdapter.notifyListenerChanged();
	}

	void setChannelChanged(boolean channelChanged) {
		this.channelChanged = channelChanged;
	}

	@Override
	public void onBackPressed() {
		// finish() itself, so leaving always runs the channel notice below.
		finish();
		// Applied after finish() so the slide plays as the exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void finish() {
		if (channelChanged) {
			// The changed flag is set before notifyChannelsChanged, which runs on every exit, even
			// with no changes.
			channelManager.setChannelsChanged(true);
		}
		channelManager.notifyChannelsChanged();
		super.finish();
	}
}
