/*
 * When the video adapter reports an info click, this clears the activity's tabChanged flag, which
 * FavoritesTabListener sets on every tab switch.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.VideoNewsAdapter2;

class FavoritesAdapterListener implements VideoNewsAdapter2.OnInfoClickListener {
    final FavoritesActivity activity;

    FavoritesAdapterListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onInfoClick() {
        activity.tabChanged = false;
    }
}
