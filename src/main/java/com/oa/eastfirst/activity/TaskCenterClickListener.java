/*
 * Single click handler shared by the task center's views, dispatching on the clicked view id:
 * back, tab switch, red packet, sign rule page and lucky bag. Ids not listed are ignored. The
 * lucky bag branch needs a logged-in user, then either claims the bag or shows its details,
 * depending on two activity flags.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.util.HashMap;

class TaskCenterClickListener implements View.OnClickListener {
    final TaskCenterActivity activity;
    TaskCenterClickListener(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_titlebar_left: // 返回
                activity.onBackPressed();
                break;
            case R.id.rl_tab: // 页签
                UsageReporter.reportStats("79",null);
                activity.switchTab();
                break;
            case R.id.rl_hongbao: // 红包
                activity.openHongbao();
                break;
            case R.id.tv_sign_rule:
                UsageReporter.reportStats("80",null);
                // The sign rule page comes from task info 1. If the task manager has none yet, a
                // connection failure toast is shown instead.
                TaskInfo signInfo = activity.taskManager.getTaskInfo(1);
                if (signInfo == null) {
                    AppContext.showToast(AppContext.getString(R.string.net_connect_failed));
                } else {
                    activity.showTaskPage(signInfo.getHtml_base64ed());
                }
                break;
            case R.id.rl_lucklycontent:
                // 判断用户是否已经登录
                if (!AccountManager.getInstance(activity).isLoggedIn()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 2);
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    return;
                }
                // 判断用户是否已经完成所有任务
                if (activity.allTasksFinished && !activity.luckyBagTaken) {
                    activity.receiveLuckyBag();// 领取幸运福袋;
                    UsageReporter.reportStats("132","");
                } else {
                    UsageReporter.reportStats("133","");
                    Intent detailIntent = new Intent();
                    // The cast to HashMap makes the map usable as a Serializable intent extra.
                    detailIntent.putExtra("task", (HashMap<Integer,TaskInfo>)activity.taskManager.getTaskInfos());
                    detailIntent.setClass(activity, LucklyBagDetailActivity.class);
                    activity.startActivity(detailIntent);
                }
                break;
        }
    }
}
