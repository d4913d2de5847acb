/*
 * Applies a new layout height to the title alpha on the activity and logs the height. It is posted
 * by PersonageCentreSizeChangedListener.
 */
package com.oa.eastfirst.activity;

import android.util.Log;

class PersonageCentreResizeRunnable implements Runnable {
    final PersonageCentreSizeChangedListener owner;
    final int height;

    PersonageCentreResizeRunnable(PersonageCentreSizeChangedListener owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void run() {
        owner.activity.updateTitleAlpha(height);
        Log.e("devuser", "height======>>>" + height);
    }
}
