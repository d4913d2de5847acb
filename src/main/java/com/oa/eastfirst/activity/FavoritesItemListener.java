/*
 * Forwards a cover tap in the video favorites list to the activity's playVideo, passing the row
 * position and its view holder unchanged.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.VideoNewsAdapter2;

class FavoritesItemListener implements VideoNewsAdapter2.OnCoverClickListener {
    final FavoritesActivity activity;

    FavoritesItemListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onCoverClick(int tempPosition, VideoNewsAdapter2.VideoViewHolder holder) {
        activity.playVideo(tempPosition, holder);
    }
}
