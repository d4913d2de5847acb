/*
 * Shows the tasks passed in the "task" extra, one text row per task, built once in onCreate
 * through an ArrayAdapter and never reloaded afterwards.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 幸运福袋详情：说明和任务中心传来的任务进度（extra "task"，任务 id 到 TaskInfo 的 HashMap）。
 */
public class LucklyBagDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucklybagdetail);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new LuckyBagBackClickListener(this));
        ListView listView = (ListView) findViewById(R.id.lv_lucklybag_task);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, taskLines()));
    }

    /** 每个任务一行：名称和完成次数，按任务 id 排序。 */
    private List<String> taskLines() {
        List<String> lines = new ArrayList<String>();
        Serializable extra = getIntent().getSerializableExtra("task");
        // A missing extra, or one that is not a Map, gives an empty list, so the page shows no
        // rows.
        if (!(extra instanceof Map)) {
            return lines;
        }
        // Copying the map into a TreeMap orders the rows by the keys' natural order; values that
        // are not TaskInfo are skipped.
        for (Object value : new TreeMap<Object, Object>((Map<?, ?>) extra).values()) {
            if (value instanceof TaskInfo) {
                TaskInfo info = (TaskInfo) value;
                // The shown count is capped at the maximum: 5 finished out of 3 appears as 3/3.
                int finished = Math.min(info.getFinish_nums(), info.getMax_times());
                lines.add(info.getName() + "  " + finished + "/" + info.getMax_times());
            }
        }
        return lines;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
