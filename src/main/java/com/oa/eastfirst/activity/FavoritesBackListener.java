/*
 * Click handler that sends the favorites back button through onBackPressed, the same path as the
 * system back key.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FavoritesBackListener implements View.OnClickListener {

    final FavoritesActivity activity;

    FavoritesBackListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
