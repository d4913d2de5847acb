/*
 * Changes the password. submit checks the three inputs, then resubmit builds the form with the
 * account id and both passwords passed through DeviceUtil.encrypt, and starts UpdatePasswordTask
 * on a new thread. showProgress moves dialog changes onto the main thread, and parseResult turns a
 * reply string into updateResult.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.google.gson.Gson;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码：输入原密码和两次新密码，由 UpdatePasswordTask 在后台线程提交到 UserUrls.updateUrl。
 */
public class UpdateActivity extends BaseActivity {

    WProgressDialog progressDialog;
    /**
     * Rebuilt on every resubmit, so each attempt sends the current account id and the passwords
     * last read by submit.
     */
    List<NameValuePair> requestParams;
    UpdateResult updateResult;
    String newPassword;
    String oldPassword;
    String cacheData;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_update);
        progressDialog = WProgressDialog.createDialog(this);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new UpdateBackClickListener(this));
        Button submit = (Button) findViewById(R.id.btn_update);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** 校验输入后提交。 */
    void submit() {
        oldPassword = oldPasswordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        String confirm = confirmPasswordInput.getText().toString();
        // Emptiness is checked first, so an empty new password gets the empty message, not the
        // length one. The confirmation is not tested for emptiness; it only has to equal the new
        // password below.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            AppContext.showToast(getString(R.string.update_password_empty));
            return;
        }
        // Allowed lengths run from 6 to 16 characters inclusive: 5 is rejected, 6 and 16 pass, 17
        // is rejected.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            AppContext.showToast(getString(R.string.update_password_length));
            return;
        }
        if (!newPassword.equals(confirm)) {
            AppContext.showToast(getString(R.string.update_password_differ));
            return;
        }
        // submit clears cacheData before each new attempt, while resubmit leaves it as it is.
        cacheData = null;
        resubmit();
    }

    /** 重建参数并在后台线程提交（key 由 UpdatePasswordTask 加上）。 */
    void resubmit() {
        requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("accid", AccountManager.getInstance(this).getAccid()));
        requestParams.add(new BasicNameValuePair("oldpwd", DeviceUtil.encrypt(oldPassword)));
        requestParams.add(new BasicNameValuePair("newpwd", DeviceUtil.encrypt(newPassword)));
        // The network work runs off the main thread, and each call starts a new thread.
        new Thread(new UpdatePasswordTask(this)).start();
    }

    /** 在主线程显示或隐藏进度框。 */
    void showProgress(boolean visible) {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise, so this can be called from the worker thread.
        runOnUiThread(new ProgressDialogTask(this, visible));
    }

    void parseResult(String result) {
        // Gson fills stat and msg by JSON field name and ignores unknown fields. A null string
        // gives null, and malformed JSON throws JsonSyntaxException.
        updateResult = new Gson().fromJson(result, UpdateResult.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** 服务器应答：stat 为 "0" 表示成功，msg 为提示。 */
    static class UpdateResult {
        String stat;
        String msg;

        String getStat() {
            return stat;
        }

        String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "UpdateResult [stat=" + stat + ", msg=" + msg + "]";
        }
    }
}
