/*
 * Shows MessageManager's current messages in a ListView and lets the user select and delete them.
 * The list is a local copy refilled by refresh after every mode change, every tap in edit mode and
 * every message notification. Selection is stored on each MessageInfo, while the flags editing and
 * allSelected drive the checkboxes, the bottom bar and the select-all label. setMode switches
 * between view, edit, select-all and delete; on leaving, selections are cleared before the manager
 * marks everything read.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the system and bonus messages of MessageManager. Modes: 0 view, 1 edit, 2 edit with all
 * selected, 3 delete the selected ones (then back to view).
 */
public class MessageListActivity extends BaseActivity {

    /**
     * Holds the last mode applied by setMode; after a delete it holds 0, not 3.
     */
    int mode = 0;
    boolean editing;
    boolean allSelected;
    TextView editButton;
    private View bottomLayout;
    private TextView selectAllButton;
    private MessageManager messageManager;
    /**
     * This local copy of the manager's list is replaced on every refresh, and positions from the
     * ListView index into it.
     */
    private final List<MessageInfo> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelist);
        messageManager = MessageManager.getInstance(this);
        editButton = (TextView) findViewById(R.id.tv_edit);
        bottomLayout = findViewById(R.id.ll_bottom);
        selectAllButton = (TextView) findViewById(R.id.tv_select_all);
        findViewById(R.id.iv_back).setOnClickListener(new MessageListBackClickListener(this));
        editButton.setOnClickListener(new MessageListEditClickListener(this));
        selectAllButton.setOnClickListener(new MessageListModeClickListener(this));
        findViewById(R.id.tv_delete).setOnClickListener(new MessageListDeleteAllClickListener(this));
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageInfo info = messages.get(position);
                if (editing) {
                    info.setSelected(!info.isSelected());
                    // The flag is recomputed after each toggle: with 3 messages, selecting the
                    // third makes it true and the button then offers to cancel select-all.
                    allSelected = countSelected() == messages.size();
                    refresh();
                } else {
                    // Outside edit mode the message handles its own tap.
                    info.onClick(MessageListActivity.this);
                }
            }
        });
        refresh();
    }

    void setMode(int mode) {
        switch (mode) {
            case 0:
                // View mode and plain edit mode both start with nothing selected.
                selectAll(false);
                allSelected = false;
                editing = false;
                break;
            case 1:
                selectAll(false);
                allSelected = false;
                editing = true;
                break;
            case 2:
                selectAll(true);
                allSelected = true;
                editing = true;
                break;
            case 3:
                // allSelected keeps telling whether everything was deleted.
                messageManager.removeSelected();
                editing = false;
                mode = 0;
                break;
            default:
                // An unknown mode changes nothing: not the stored mode, the bottom bar or the
                // list.
                return;
        }
        this.mode = mode;
        bottomLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        refresh();
    }

    private void selectAll(boolean selected) {
        for (MessageInfo info : messages) {
            info.setSelected(selected);
        }
    }

    private int countSelected() {
        int count = 0;
        for (MessageInfo info : messages) {
            if (info.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void refresh() {
        messages.clear();
        // The manager's current list replaces the local copy, so rows removed elsewhere disappear
        // here as well.
        messages.addAll(messageManager.getMessages());
        selectAllButton.setText(allSelected ? R.string.cancel_select_all_userscreens : R.string.select_all_userscreens);
        adapter.notifyDataSetChanged();
    }

    /** 51-54: a message was added, removed or read. */
    @Override
    protected void update(NotifyMsgEntity notifyMsgEntity) {
        int code = notifyMsgEntity.getCode();
        if (code >= 51 && code <= 54) {
            refresh();
        }
    }

    /**
     * Leaving the list counts as having seen every message. Selections are dropped first: a
     * selected message is written back as removed.
     */
    @Override
    protected void onDestroy() {
        selectAll(false);
        messageManager.markAllRead();
        super.onDestroy();
    }

    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.item_messagelist, parent, false);
            }
            MessageInfo info = messages.get(position);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
            // Rows are recycled, so each property is set in both directions rather than only when
            // it differs from the inflated layout.
            checkBox.setVisibility(editing ? View.VISIBLE : View.GONE);
            checkBox.setChecked(info.isSelected());
            // Taps go to the row, so the box only shows the state.
            checkBox.setClickable(false);
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
            convertView.findViewById(R.id.iv_unread).setVisibility(info.isReaded() ? View.INVISIBLE : View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_summary)).setText(info.getSummary());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getCreateDate());
            return convertView;
        }
    }
}
