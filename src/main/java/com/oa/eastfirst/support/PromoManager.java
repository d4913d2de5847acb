/*
 * Holds the current list of promotional activities and decides when to show them in an image
 * gallery dialog. shouldShow checks the platform level, that the list is non-empty, that its id
 * key differs from the stored one, and the day stored under the hongbaodialog key. showDialog then
 * shows the gallery, reports the first activity once per instance, and stores the id key and time
 * that the next shouldShow compares against.
 */
package com.oa.eastfirst.support;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.api.ActivityRequester;
import com.oa.eastfirst.dialog.ImageGalleryDialog;
import com.oa.eastfirst.domain.ActivityEntity;
import com.oa.eastfirst.domain.ActivityEntity1;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class PromoManager {
    private static PromoManager instance;

    private PromoManager() {

    }


    /**
     * Lazily creates the single instance on the first call.
     */
    public static PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    /**
     * Read by shouldShow, showDialog and buildIdsKey; it stays null until assigned.
     */
    List<ActivityEntity> activities;

    /**
     * Created once and reused by every loadActivities call.
     */
    private Callback<ActivityEntity1> callback = new ActivityCallback(this);

    public void loadActivities() {
        new ActivityRequester().fetchActivity(callback);
    }


    public void report(String reportType, String reportData) {
        new ActivityRequester().postActivity(reportType, reportData);
    }





    /**
     * Held in memory only, so it starts empty whenever a new instance is created.
     */
    List<String> shownIds = new ArrayList<>();


    private void recordShown(String id) {
        // A repeated id sends no report and is not added again.
        if (isShown(id)) {
            // already shown, then ignore it
        } else {
            report("", "");
            shownIds.add(id);
        }
    }


    /**
     * Needs a non-empty activities list, which shouldShow guarantees when it returns true; with an
     * empty list, get(0) throws after the dialog is already showing.
     */
    public void showDialog(Context context) {
        ImageGalleryDialog.ImageGalleryDialogBuilder builder = new ImageGalleryDialog.ImageGalleryDialogBuilder(context);
        builder.setActivities(activities);
        ImageGalleryDialog dialog = builder.build();
        dialog.show();

        recordShown(activities.get(0).getId());

        //for record
        PreferenceUtil.putString(context, "activity_ids", buildIdsKey());
        PreferenceUtil.putLong(context, "activity_times", System.currentTimeMillis());
    }


    public boolean shouldShow(Context context) {
        if (Build.VERSION.SDK_INT < 11) {
            return false;
        }
        if (activities == null) {
            return false;
        }
        if (activities.size() == 0) {
            return false;
        }

        String oldActivityIds = PreferenceUtil.getString(context, "activity_ids", "");
        String newActivityIds = buildIdsKey();

        // True when DeviceUtil judges that the stored hongbaodialog time falls on a different day
        // from now.
        boolean hongbaodialogShow = !DeviceUtil.isSameDay(context, System.currentTimeMillis(), PreferenceUtil.getLong(context, "hongbaodialog", 0L));

        // For example, ids 3 and 7 give the key "3@7@". If the last shown dialog stored that same
        // key, or the hongbaodialog time is today, the dialog is skipped.
        if (oldActivityIds.equals(newActivityIds) || !hongbaodialogShow)
            return false;

        return true;
    }

    private String buildIdsKey() {
        if (activities == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < activities.size(); i++) {
            // Each id is followed by @, so order matters: 7 then 3 gives "7@3@", which differs
            // from "3@7@".
            builder.append(activities.get(i).getId()).append("@");
        }
        return builder.toString();
    }


    public void openIntegralPage(Context context, String url) {
        Intent intent;
        intent = new Intent(context, IntegralActivity.class);
        // The same url is passed under both rurl and url.
        intent.putExtra("rurl", url);
        intent.putExtra("url", url);
        intent.putExtra("source", IntegralActivity.SOURCE_BANNER);
        context.startActivity(intent);
    }

    public void openLoginPage(Context context, String url) {

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", 5);
        intent.putExtra("extra", url);
        context.startActivity(intent);

    }

    public boolean isShown(String id) {
        return shownIds.contains(id);
    }

}
