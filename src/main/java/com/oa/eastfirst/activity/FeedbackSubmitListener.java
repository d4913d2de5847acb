/*
 * Submit handler for feedback. It prepares the input, and only if checkInput passes does it show a
 * progress dialog and start submitFeedback.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.ui.widget.WProgressDialog;

class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public void onClick(View v) {
        activity.prepareSubmit();
        if(activity.checkInput()){
            // The dialog is created lazily and reused on later submits, so its message is set only
            // once.
            if (activity.progressDialog == null) {
                activity.progressDialog = WProgressDialog.createDialog(activity);
                activity.progressDialog.setMessage("请稍后...");
            }
            activity.progressDialog.show();
            activity.submitFeedback();
        }
    }

}
