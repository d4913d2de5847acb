/*
 * Handles the reply to an activity-list request for a PromoManager. The body's data replaces the
 * manager's activities, and code 63 is sent through NotifyCenter when that list is non-empty and
 * shouldShow passes for the app context.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.domain.ActivityEntity1;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.NotifyCenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ActivityCallback implements Callback<ActivityEntity1> {
    final PromoManager owner;

    ActivityCallback(PromoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ActivityEntity1> call, Response<ActivityEntity1> response) {
        if (response != null) {
            ActivityEntity1 temp = response.body();
            if (temp != null) {
                // This is assigned even when getData returns null, so a reply without data clears
                // any earlier list.
                owner.activities = temp.getData();
                if (owner.activities != null && owner.activities.size() > 0) {
                    if (owner.shouldShow(AppContext.getContext())) {

                        NotifyCenter.getInstance().notifyCode(63);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ActivityEntity1> call, Throwable t) {
        t.printStackTrace();
    }
}
