/*
 * Makes a tap on the attached view behave like the system back key for the search activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class NewsSearchBackClickListener implements View.OnClickListener {
    final NewsSearchActivity activity;

    NewsSearchBackClickListener(NewsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
