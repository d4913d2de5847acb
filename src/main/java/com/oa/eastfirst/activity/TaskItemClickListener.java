/*
 * Handles taps in the task center's task list. The row id selects both the task info and the
 * action: the rule page, an account sync followed by the task page, the subscription guide, or by
 * default the task's own page. A missing task info shows a connection failure toast instead.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.AccountSyncRequest;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final TaskCenterActivity activity;
    TaskItemClickListener(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The adapter's long row id, narrowed to int, is the key for both the lookup and the
        // switch. For example, row id 9 picks task 9 and the sync branch.
        int itemarg = (int) l;

        TaskInfo item = activity.taskManager.getTaskInfo(itemarg);
        if (item == null) {
            AppContext.showToast(AppContext.getString(R.string.net_connect_failed));
        } else {
            switch (itemarg) {
                case 6: // 规则
                    UsageReporter.reportStats("82",null);
                    activity.showRule(item.getHtml_base64ed());
                    break;
                case 9:
                    // uid stays "0" for a logged-out user. The sync runs only when an account id
                    // other than "0" is found, and the task page opens either way.
                    String uid = "0";
                    AccountManager accountManager = AccountManager
                            .getInstance(activity);
                    if (accountManager.isLoggedIn()) {
                        uid = accountManager.getAccid();
                    }
                    if (!uid.equals("0")) {
                        new AccountSyncRequest().requestAccountSync(activity,
                                uid);
                    }
                    activity.showTaskPage(item.getHtml_base64ed());
                    break;
                case 10:
                    Intent intent_task = new Intent();
                    intent_task = new Intent();
                    intent_task.setClass(activity, SubscribtTastGuideActivity.class);
                    // The guide is opened for a result with request code 4, so the task center
                    // gets onActivityResult when the guide closes.
                    activity.startActivityForResult(intent_task,4);
                    break;
                default:
                    activity.showTaskPage(item.getHtml_base64ed());
                    break;
            }
        }
    }
}
