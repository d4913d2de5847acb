/*
 * Opens the lucky bag detail screen from the task center, but sends users who are not logged in to
 * the login screen first.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.util.HashMap;

class LuckyBagClickListener implements View.OnClickListener {
    final TaskCenterActivity activity;
    LuckyBagClickListener(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Logged-out users get LoginActivity started for a result with request code 2 and a
        // right-to-left slide. Returning here skips the stats report and the detail launch.
        if (!AccountManager.getInstance(activity).isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 2);
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            return;
        }
        UsageReporter.reportStats("133", "");
        Intent intent = new Intent();
        // The task map is cast to HashMap so it can go into the intent as a Serializable extra. A
        // different Map type would fail this cast.
        HashMap tasks = (HashMap) activity.taskManager.getTaskInfos();
        intent.putExtra("task", tasks);
        intent.setClass(activity, LucklyBagDetailActivity.class);
        activity.startActivity(intent);
    }
}
