/*
 * Handles the server's reply to an invite-code submission from the user center and reports the
 * outcome as a 2000 ms toast.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final UserCenterActivity activity;

    InviteCodeResponseHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, so a network error shows the user nothing.
     */
    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

        JSONObject json;
        // The body is decoded with the platform's default charset.
        String rst = new String(responseBody);
        try {
            json = new JSONObject(rst);
            // A true status with bonus "50" shows a toast congratulating the user on 50 points. A
            // false status asks them to re-enter the code on the invite code page. A missing key
            // or a malformed body only prints the stack trace.
            boolean status = json.getBoolean("status");
            if (status) {
                String bonus = json.getString("bonus");
                MToast.showToast(activity, String.format("恭喜您获得%s积分", bonus),
                        2000);
            } else {
                MToast.showToast(activity, "邀请码错误，请到我的-邀请码页面再次输入邀请码",
                        2000);
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }
    }
}
