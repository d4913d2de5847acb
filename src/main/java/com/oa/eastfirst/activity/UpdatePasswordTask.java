/*
 * Runnable that submits the update activity's password change form and handles the reply. It
 * checks the network, shows progress, adds the cloud key to the request parameters, posts them and
 * parses the result into the activity. Stat "0" stores the new password in the saved login info
 * and closes the screen. Stat "101" fetches a fresh key and resubmits, and any other stat shows
 * the server's message.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.helper.CacheHolder;

import org.apache.http.message.BasicNameValuePair;

class UpdatePasswordTask implements Runnable {
    final UpdateActivity activity;

    UpdatePasswordTask(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a network it returns before the progress dialog is shown, so there is nothing to
        // hide.
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            AppContext.showToast("网络未连接");
            return;
        }
        // 进度条显示
        activity.showProgress(true);
        // key 在后台线程取（101 时已换新）
        if (activity.cacheData == null) {
            // The key is kept on the activity, so later runs reuse it until the "101" branch
            // replaces it.
            activity.cacheData = CacheHolder.getCache().getCloudKey();
        }
        activity.requestParams.add(new BasicNameValuePair("key", activity.cacheData));
        HttpHelper.HttpResult httpResult = HttpHelper.post(UserUrls.updateUrl, activity.requestParams);
        // A null result means the post failed. Progress is hidden before the toast so the dialog
        // does not stay up.
        if (httpResult == null) {
            System.out.println("update--失败");
            activity.showProgress(false);
            AppContext.showToast("网络连接不良");
        } else {
            String result = httpResult.getBody();
            System.out.println("result:" + result);
            if (!TextUtils.isEmpty(result)) {
                activity.parseResult(result);
                System.out.println(activity.updateResult.toString());
                // parseResult must fill updateResult before this check. The stat is compared as a
                // string, so "0" and "101" must match exactly.
                if ("0".equals(activity.updateResult.getStat())) {
                    // 取得当前保存的账户信息
                    LoginInfo loginInfo = AccountManager
                            .getInstance(AppContext.getContext()).getLoginInfo(
                                    AppContext.getContext());
                    // 修改密码
                    loginInfo.setPassword(activity.newPassword);
                    // The saved login is marked with platform 1 and then stored with -1 as the
                    // last argument.
                    loginInfo.setPlatform(1);
                    activity.showProgress(false);
                    AppContext.showToast("修改成功");
                    AccountManager.getInstance(
                            AppContext.getContext()).saveLoginInfo(
                            AppContext.getContext(), loginInfo,
                            -1);
                    // Progress is hidden and the info saved before finish, so the screen closes
                    // with the new password already stored.
                    activity.finish();
                } else if ("101".equals(activity.updateResult.getStat())) {
                    // Stat "101" reloads the cache with fetchCloudKey(true) and then resubmits.
                    activity.cacheData = CacheHolder.getCache().fetchCloudKey(true);
                    activity.resubmit();
                }  else {
                    activity.showProgress(false);
                    AppContext.showToast(activity.updateResult.getMsg());
                }
            } else {
                // An empty body is reported to the user the same way as a missing network.
                activity.showProgress(false);
                AppContext.showToast("网络未连接");
            }
        }
    }
}
