/*
 * Passes the tapped item's object to the activity's onShareResult without checking its type.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.view.OnClickListener;

class NewsDetailHardwareItemClickListener implements OnClickListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareItemClickListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object obj) {
        activity.onShareResult(obj);
    }
}
