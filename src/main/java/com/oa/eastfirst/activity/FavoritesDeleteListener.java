/*
 * Delete button handler for favorites. It picks the text or image flags by currentType and deletes
 * only when that tab has something deletable. After a delete it moves the edit state to 3.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FavoritesDeleteListener implements View.OnClickListener {

    final FavoritesActivity activity;

    FavoritesDeleteListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View arg0) {
        // Type 1 uses the text flags; every other type falls through to the image flags.
        if (activity.currentType == 1) {
            if (!activity.textDeletable) {
                return;
            }
            activity.deleteFavorites(activity.textDeletable, activity.allTextSelected);
        } else if (activity.imageDeletable) {
            activity.deleteFavorites(activity.imageDeletable, activity.allImageSelected);
        } else {
            // Nothing is deletable, so this returns before changeEditState and the edit state
            // stays as it was.
            return;
        }
        activity.changeEditState(3);
    }

}
