package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.ChannelAdapter2;
import com.oa.eastfirst.adapter.ChannelTitleAdapter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.util.AppContext;

/**
 * 视频频道管理: my video channels (ChannelManager's selected list) and the others. Mode 0 browses;
 * mode 1 edits, where every channel but the first two shows a delete button. A tapped other channel
 * is appended to mine. On leaving the video tab is told (62) to rebuild its pages from ChannelManager.
 */
public class VideoChannelManageActivity extends BaseActivity {

    ChannelAdapter2 channelAdapter;
    private ChannelTitleAdapter otherAdapter;
    private ChannelManager channelManager;
    private View editButton;
    private View finishButton;
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channel_manage);
        AppContext.applyTheme(this);
        channelManager = ChannelManager.getInstance(this);

        findViewById(R.id.iv_back).setOnClickListener(new VideoChannelBackClickListener(this));
        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(true);
            }
        });
        finishButton = findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(new VideoChannelCloseClickListener(this));
        findViewById(R.id.tv_search).setOnClickListener(new VideoChannelSearchClickListener(this));

        // Both adapters hold ChannelManager's live lists, so its changes show on the next refresh.
        GridView myGrid = (GridView) findViewById(R.id.gv_my_channel);
        channelAdapter = new ChannelAdapter2(this, channelManager.getSelectedChannels());
        channelAdapter.setDeleteListener(new VideoChannelItemListener(this));
        myGrid.setAdapter(channelAdapter);
        myGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                setEditMode(true);
                return true;
            }
        });

        GridView otherGrid = (GridView) findViewById(R.id.gv_other_channel);
        otherAdapter = new ChannelTitleAdapter(this, channelManager.getUnselectedChannels());
        otherGrid.setAdapter(otherAdapter);
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TitleInfo info = otherAdapter.getTitleInfo(position);
                if (info != null) {
                    channelManager.subscribeChannel(info, -1);
                    refreshChannelViews();
                }
            }
        });
        refreshChannelViews();
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    /** Shows the edit or finish button for the current mode and redraws both grids. */
    void refreshChannelViews() {
        editButton.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        finishButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        channelAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    void setEditMode(boolean edit) {
        setMode(edit ? 1 : 0);
        channelAdapter.setMode(mode);
        refreshChannelViews();
    }

    /** Removes my channel at position; it goes back to the other channels. */
    void deleteChannel(ViewGroup parent, View view, int position) {
        if (position < 0 || position >= channelAdapter.getCount()) {
            return;
        }
        channelAdapter.setSelectedPosition(position);
        channelAdapter.removeSelected();
        refreshChannelViews();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode.
        if (mode == 1) {
            setEditMode(false);
            return;
        }
        // Leaving: the video tab rebuilds its pages on 62 when the channels changed here.
        channelManager.notifyChannelsChanged();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void update(NotifyMsgEntity notifyMsgEntity) {
        super.update(notifyMsgEntity);
        if (notifyMsgEntity.getCode() == 17) {
            refreshChannelViews();
        }
    }
}
