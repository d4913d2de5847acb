/*
 * A tap on cancel behaves like the system back key for the search activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class NewsSearchCancelClickListener implements View.OnClickListener {
    final NewsSearchActivity activity;

    NewsSearchCancelClickListener(NewsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
