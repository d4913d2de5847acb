package com.a.a.a;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDK's tag on an ad row (obfuscated a_2): a(activity, logo) shows the ad logo,
 * b(row) records that the row was shown, a(view) handles a click. No ads are served here, so it
 * keeps the count of showings and leaves every click to the app.
 */
public class a_2 {
    private int impressions;

    public void a(Activity activity, ImageView logo) {
        logo.setVisibility(View.VISIBLE);
    }

    public void b(View row) {
        impressions++;
    }

    /** Returns true when the tag opened the ad itself; never here. */
    public boolean a(View view) {
        return false;
    }
}
