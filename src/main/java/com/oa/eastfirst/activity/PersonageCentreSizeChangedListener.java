/*
 * On every size change of the custom layout, posts the new height to be applied later.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;

import com.oa.eastfirst.ui.widget.CustomRelativeLayout;

class PersonageCentreSizeChangedListener implements CustomRelativeLayout.OnSizeChangedListener {
    final PersonageCentreActivity activity;

    PersonageCentreSizeChangedListener(PersonageCentreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new Handler binds to the calling thread's Looper. The title update therefore runs
        // after this callback returns, not during the layout pass.
        Handler handler = new Handler();
        handler.post(new PersonageCentreResizeRunnable(this, h));
    }
}
