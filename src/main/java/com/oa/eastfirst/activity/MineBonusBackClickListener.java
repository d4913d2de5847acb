/*
 * Makes a tap on the attached view behave like the system back key for the bonus activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MineBonusBackClickListener implements View.OnClickListener {
    final MineBonusActivity activity;

    MineBonusBackClickListener(MineBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
