/*
 * Retrofit callback for claiming the lucky bag in the task center. A response with a body shows
 * the bonus, marks the bag taken, records today's claim in the locally cached weekly present and
 * refreshes the task list. Anything else shows a network failure toast.
 */
package com.oa.eastfirst.activity;

import android.widget.Toast;

import com.oa.eastfirst.domain.LucklyBagEntity;
import com.oa.eastfirst.domain.WeekprensentEntity;
import com.oa.eastfirst.ui.widget.MToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LuckyBagRequestCallback implements Callback<LucklyBagEntity> {

    final TaskCenterActivity activity;

    LuckyBagRequestCallback(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LucklyBagEntity> call, Response<LucklyBagEntity> response) {
        // A response whose body is null, such as one with an HTTP error status, falls through to
        // the failure toast at the end.
        if (response != null) {
            LucklyBagEntity luckyBagInfo = response.body();
            if (luckyBagInfo != null) {
                int bonus = luckyBagInfo.getBonus();
                // On the last weekday the toast says all bag rewards are claimed. Otherwise it
                // says the reward went to the wallet. For example, bonus 20 shows "+ 20积分" before
                // either line.
                if (activity.taskCache.isLastWeekdayToday()) {
                    MToast.showToast(activity, "+ " + bonus + "积分" + "    \n 已领取全部福袋奖励",
                            Toast.LENGTH_SHORT);
                } else {
                    MToast.showToast(activity, "+ " + bonus + "积分" + "    \n" + "福袋奖励已发放至钱包",
                            Toast.LENGTH_SHORT);
                }
                // The flag is set before the cache update, so it holds even when the task entity
                // or its weekly present is missing.
                activity.luckyBagTaken = true;
                // 设置本地任务状态,已领取福袋
                if (activity.taskEntity != null) {
                    WeekprensentEntity present = activity.taskEntity.getWeekpresent();
                    if (present != null) {
                        present.setToday_taked(1);
                        // 更新到本地
                        activity.taskCache.saveSign(activity, activity.taskEntity);
                    }
                }
                // 刷新任务列表
                activity.refreshTaskList();
                // Returning here skips the failure toast that ends the method.
                return;
            }
        }
        MToast.showToast(activity, "领取失败，请检查网络", Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(Call<LucklyBagEntity> call, Throwable t) {
        MToast.showToast(activity, "领取失败，请检查网络", Toast.LENGTH_SHORT);
    }
}
