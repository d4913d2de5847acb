package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.HistoryAdapter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NewsJumpUtils;

import java.util.ArrayList;

/**
 * 阅读历史: pages of HistoryDao (page 0 first), the next page when the list is scrolled to its end,
 * a tap reopens the item, clear asks first.
 */
public class HistoryReadActivity extends BaseActivity {

    ArrayList<HistorysItem> historyList = new ArrayList<>();
    HistoryAdapter adapter;
    View contentLayout;
    View emptyView;
    View tipView;
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        contentLayout = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.tv_empty);
        tipView = findViewById(R.id.tv_tip);
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new HistoryAdapter(this, historyList);
        listView.setAdapter(adapter);
        // The list hides itself and shows emptyView while the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new HistoryReadItemClickListener(this));
        listView.setOnScrollListener(new HistoryReadScrollListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        loadPage(page);
    }

    private void showClearDialog() {
        ChoiceDialog dialog = new ChoiceDialog(this, R.style.WeslyDialog);
        dialog.setMessage(getString(R.string.history_clear_confirm));
        dialog.setListener(new HistoryReadDialogCallback(this, dialog));
        dialog.show();
    }

    /** Clears the table off the UI thread; HistoryReadClearDoneTask then empties the screen. */
    void clearHistory() {
        ThreadPools.getExecutor().execute(new HistoryReadClearTask(this));
    }

    /** Appends one page off the UI thread. Later pages show the tip for a second. */
    void loadPage(int page) {
        if (page > 0) {
            tipView.setVisibility(View.VISIBLE);
            AppContext.getHandler().postDelayed(new HistoryReadHideRunnable(this), 1000);
        }
        ThreadPools.getExecutor().execute(new HistoryReadLoadTask(this, page));
    }

    void openNews(TopNewsInfo topNewsInfo) {
        NewsJumpUtils.openNews(this, topNewsInfo, "0", topNewsInfo.getType(), "history");
    }

    /** Opens the picture page with the extra "topnewsinfo" bundle the beauty lists pass. */
    void openBeautyNews(TopNewsInfo topNewsInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("ver", DeviceUtil.getVersionName(this));
        bundle.putString("idx", "0");
        bundle.putString("imei", DeviceUtil.getDeviceId());
        bundle.putString("url", topNewsInfo.getUrl());
        bundle.putString("topic", topNewsInfo.getTopic());
        bundle.putString("type", topNewsInfo.getType());
        Intent intent = new Intent(this, BeautyWebActivity.class);
        intent.putExtra("topnewsinfo", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
