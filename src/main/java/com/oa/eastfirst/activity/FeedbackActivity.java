package com.oa.eastfirst.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * 意见反馈: a suggestion and a contact, with a live "n/200" counter, sent to ApiUrls.feedbackUrl.
 */
public class FeedbackActivity extends BaseActivity {

    WProgressDialog progressDialog;
    TextView wordCountText;
    private EditText suggestEdit;
    private EditText contactEdit;
    private String suggestMsg;
    private String contactWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseApplication.isNightMode selects the night look, as on the other screens.
        setTheme(BaseApplication.isNightMode ? R.style.night_feedback : R.style.day_feedback);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_back).setOnClickListener(new FeedbackBackListener(this));
        findViewById(R.id.tv_submit).setOnClickListener(new FeedbackSubmitListener(this));
        wordCountText = (TextView) findViewById(R.id.tv_word_count);
        suggestEdit = (EditText) findViewById(R.id.et_suggest);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        suggestEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    /** Reads both fields, trimmed, before they are checked and sent. */
    void prepareSubmit() {
        suggestMsg = suggestEdit.getText().toString().trim();
        contactWay = contactEdit.getText().toString().trim();
    }

    /** An empty suggestion is not sent. */
    boolean checkInput() {
        if (TextUtils.isEmpty(suggestMsg)) {
            MToast.showToast(this, getString(R.string.feedback_empty), 0);
            return false;
        }
        return true;
    }

    void submitFeedback() {
        RetrofitClient.create2(ApiService.class)
                .submitFeedback(ApiUrls.feedbackUrl, suggestMsg, contactWay, Build.VERSION.RELEASE, Build.MODEL,
                        DeviceUtil.getVersionName(this), "")
                .enqueue(new FeedbackCallback(this));
    }

    /** "success" thanks the user, reports the first-feedback task and closes the screen; any other result keeps the text for a retry. */
    void showResult(String result) {
        if ("success".equals(result)) {
            MToast.showToast(this, getString(R.string.feedback_success), 0);
            AccountReporter.postAccountData(ApiUrls.firstFeedbackTaskUrl);
            finish();
        } else {
            MToast.showToast(this, getString(R.string.feedback_failure), 0);
        }
    }
}
