/*
 * Reads a JSON update notice, and when it names a download url and a version above the installed
 * one, shows a dialog whose confirm button hands the url to ApkDownloader. The check time is saved
 * under "days" first, whatever the outcome.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.support.ApkDownloader;

import org.json.JSONObject;

/**
 * 每日检查更新信息 (updateinfo 的 JSON: versionname, url, content):
 * 有比当前新的版本时提示下载 (ApkDownloader, 通知栏显示进度), 并记下本次检查时间 "days".
 */
public class CheckInHelper {
    private final Activity activity;

    public CheckInHelper(Activity activity) {
        this.activity = activity;
    }

    public void check(String checkinfo) {
        // Saved before any parsing, so an empty or broken notice still counts as a check.
        PreferenceUtil.put(activity, "days", System.currentTimeMillis());
        if (TextUtils.isEmpty(checkinfo)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(checkinfo);
            String version = json.optString("versionname");
            final String url = json.optString("url");
            // No url, or a version not above the installed one, means no dialog.
            if (TextUtils.isEmpty(url) || !isNewer(version, DeviceUtil.getVersionName(activity))) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.update_title, version))
                    .setMessage(json.optString("content"))
                    .setPositiveButton(R.string.update_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApkDownloader.getInstance(activity).download(activity, activity.getPackageName(), url);
                        }
                    })
                    .setNegativeButton(R.string.update_cancel, null)
                    .show();
        } catch (Exception e) {
            // Malformed JSON or any error while building the dialog is logged and ignored.
            LogUtils.e("checkinfo", e);
        }
    }

    /** 版本号逐段按数字比较 */
    private static boolean isNewer(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        // The dot is escaped because split takes a regular expression.
        String[] r = remote.split("\\.");
        String[] l = local == null ? new String[0] : local.split("\\.");
        // Example: "1.10" against "1.9" compares 1 = 1, then 10 > 9, so it is newer; "2.0" against
        // "2" pads the missing segment with 0 and ends equal, so it is not.
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? parse(r[i]) : 0;
            int b = i < l.length ? parse(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // A non-numeric segment counts as 0.
            return 0;
        }
    }
}
