/*
 * Builds the task-center list of TaskEntity rows and delivers it through a ResponseListener.
 * fetchBonusTasks asks BonusTaskApi for the user's task details. BonusTaskCallback turns the reply
 * into the taskInfos map keyed by task id and then calls buildTaskList, which lays out fixed
 * sections and rows and attaches each row's TaskInfo from that map. loadTasks rebuilds the list
 * from whatever map is currently held, so its rows carry server data only after loadServerTasks
 * has completed. bonusEnabled, set by setBonusEnabledAndLoad, controls the bonus flag on two rows.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.BonusTaskApi;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.BonusTaskEntity;
import com.oa.eastfirst.domain.TaskEntity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListPresenter {

    private Context context;
    /**
     * Maps task id to TaskInfo. It starts empty and is replaced by each server reply. It becomes
     * null when a reply carries no tasks, and after that loadTasks and setBonusEnabledAndLoad
     * deliver nothing.
     */
    private Map<Integer, TaskInfo> taskInfos;
    private boolean bonusEnabled = false;
    private List<TaskEntity> taskEntities;

    public TaskListPresenter(Context context) {
        this.context = context;
        this.taskInfos = new HashMap<>();
        this.taskEntities = new ArrayList<>();
    }

    public Map<Integer, TaskInfo> getTaskInfos() {
        return taskInfos;
    }

    public void loadTasks(ResponseListener<List<TaskEntity>> callback) {
        if (callback != null) {
            buildTaskList(callback);
        }
    }

    public void setBonusEnabledAndLoad(boolean hasAccount,
                                       ResponseListener<List<TaskEntity>> callback) {
        if (ApiUrls.enableLogging) {
            // Bonus is enabled only when ApiUrls.enableLogging is on; otherwise hasAccount is
            // ignored and the flag stays false.
            this.bonusEnabled = hasAccount;
        } else {
            this.bonusEnabled = false;
        }

        // With a null map no list is built and the callback is never called.
        if (taskInfos != null) {
            loadTasks(callback);
        }
    }

    public TaskInfo getTaskInfo(int taskId) {
        if (taskInfos == null) {
            return null;
        }
        return taskInfos.get(Integer.valueOf(taskId));
    }

    public void loadServerTasks(ResponseListener<List<TaskEntity>> callback) {
        if (callback != null) {
            fetchBonusTasks(callback);
        }
    }

    private void buildTaskList(ResponseListener<List<TaskEntity>> callback) {
        if (callback == null || taskInfos == null) {
            return;
        }

        // A new list is built on every call; this local variable shadows the taskEntities field,
        // which stays empty.
        List<TaskEntity> taskEntities = new ArrayList<>();

        // Rows with the negative ids -50, -51 and -52 are section headers whose TaskInfo carries
        // only a name.
        TaskEntity headerDaily = new TaskEntity();
        headerDaily.setId(-50);
        TaskInfo headerInfo1 = new TaskInfo();
        headerInfo1.setName("每日任务");
        headerDaily.setInfo(headerInfo1);
        taskEntities.add(headerDaily);

        // taskInfos.get returns null for an id the server did not send, so that row gets a null
        // TaskInfo. Only rows 7 and 2 take bonusEnabled; every other row passes false.
        taskEntities.add(new TaskEntity(7, R.drawable.task_center_task2,
                R.string.task_center_task2, 1, R.string.unlimit, bonusEnabled,
                taskInfos.get(7)));

        taskEntities.add(new TaskEntity(2, R.drawable.task_center_task3,
                R.string.task_center_task3, 1, R.string.unlimit, bonusEnabled,
                taskInfos.get(2)));

        // Optional rows depend on stored preference flags, and ids 6, 9 and 5 also need
        // ApiUrls.enableTestMode. With every flag false the list has eight entries: header -50, 7,
        // 2, header -51, 3, header -52, 4, 8. With all flags and test mode on, rows 11, 6, 10, 9
        // and 5 are added, for thirteen entries.
        if (PreferenceUtil.getBoolean(context, "reviewConfig", false)) {
            taskEntities.add(new TaskEntity(11,
                    R.drawable.task_center_task11, R.string.task_center_task11, 1,
                    R.string.unlimit, false, taskInfos.get(11)));
        }

        TaskEntity headerFriends = new TaskEntity();
        headerFriends.setId(-51);
        TaskInfo headerInfo2 = new TaskInfo();
        headerInfo2.setName("达人奖励");
        headerFriends.setInfo(headerInfo2);
        taskEntities.add(headerFriends);

        if (ApiUrls.enableTestMode && PreferenceUtil.getBoolean(context, "invite_friends", false)) {
            taskEntities.add(new TaskEntity(6, R.drawable.task_center_task1,
                    R.string.task_center_task1, 200, R.string.unlimit, false,
                    taskInfos.get(6)));
        }

        taskEntities.add(new TaskEntity(3, R.drawable.task_center_task4,
                R.string.task_center_task4, 1, R.string.unlimit, false,
                taskInfos.get(3)));

        TaskEntity headerNew = new TaskEntity();
        headerNew.setId(-52);
        TaskInfo headerInfo3 = new TaskInfo();
        headerInfo3.setName("新人专享");
        headerNew.setInfo(headerInfo3);
        taskEntities.add(headerNew);

        if (PreferenceUtil.getBoolean(context, "accurate_order", false)) {
            taskEntities.add(new TaskEntity(10,
                    R.drawable.task_center_task10, R.string.task_center_task10, 30,
                    R.string.unlimit, false, taskInfos.get(10)));
        }

        if (ApiUrls.enableTestMode && PreferenceUtil.getBoolean(context, "the_account_bind", false)) {
            taskEntities.add(new TaskEntity(9, R.drawable.task_center_task6,
                    R.string.task_center_task6, 50, R.string.unlimit, false,
                    taskInfos.get(9)));
        }

        if (ApiUrls.enableTestMode && PreferenceUtil.getBoolean(context, "reg_present", false)) {
            taskEntities.add(new TaskEntity(5, R.drawable.task_center_task5,
                    R.string.task_center_task5, 200, R.string.only_new_user, false,
                    taskInfos.get(5)));
        }

        taskEntities.add(new TaskEntity(4, R.drawable.task_center_task7,
                R.string.task_center_task7, 30, R.string.only_new_user, false,
                taskInfos.get(4)));

        taskEntities.add(new TaskEntity(8, R.drawable.task_center_task8,
                R.string.task_center_task8, 30, R.string.unlimit, false,
                taskInfos.get(8)));

        callback.onResponse(taskEntities);
    }

    private void fetchBonusTasks(ResponseListener<List<TaskEntity>> callback) {
        if (callback == null) {
            return;
        }

        AccountManager accountManager = AccountManager.getInstance(context);
        // A user who is not logged in is sent as "0"; a logged-in user sends the account id.
        String userId = "0";
        if (accountManager.isLoggedIn()) {
            userId = accountManager.getAccid();
        }
        BonusTaskCallback taskCallback = new BonusTaskCallback(callback);
        BonusTaskApi bonusTaskApi = new BonusTaskApi();
        bonusTaskApi.fetchBonusTask(userId, taskCallback);
    }

    /**
     * Returns null rather than an empty map when the entity or its data list is null or empty; for
     * duplicate ids the later TaskInfo wins.
     */
    private Map<Integer, TaskInfo> toTaskInfoMap(BonusTaskEntity bonusTaskEntity) {
        Map<Integer, TaskInfo> result = null;

        if (bonusTaskEntity != null) {
            List<TaskInfo> taskInfos = bonusTaskEntity.getData();
            if (taskInfos != null && taskInfos.size() != 0) {
                result = new HashMap<>();
                for (int i = 0; i < taskInfos.size(); i++) {
                    TaskInfo info = taskInfos.get(i);
                    result.put(info.getId(), info);
                }
            }
        }

        return result;
    }

    class BonusTaskCallback implements Callback<BonusTaskEntity> {

        private ResponseListener<List<TaskEntity>> callback;

        BonusTaskCallback(ResponseListener<List<TaskEntity>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<BonusTaskEntity> call,
                               Response<BonusTaskEntity> response) {
            if (callback == null) {
                return;
            }
            // A null response, or a reply that yields no task map, reports null to the listener
            // instead of a list.
            if (response == null) {
                callback.onResponse(null);
                return;
            }

            BonusTaskEntity entity = response.body();
            // The field is overwritten before the check, so an empty reply also wipes the previous
            // map and stops later loadTasks calls from delivering a list.
            taskInfos = toTaskInfoMap(entity);
            if (taskInfos == null) {
                callback.onResponse(null);
            } else {
                buildTaskList(callback);
            }
        }

        @Override
        public void onFailure(Call<BonusTaskEntity> call, Throwable e) {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }
}
