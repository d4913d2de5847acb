/*
 * Updates the feedback word counter after each edit; the other two TextWatcher callbacks are left
 * empty.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int number = s.length();
        // Shows the current length against 200; for example, 37 characters gives "37/200". No
        // limit is enforced here.
        activity.wordCountText.setText(number + "/" + 200);
    }

}
