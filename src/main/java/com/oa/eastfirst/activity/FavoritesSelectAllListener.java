/*
 * Select-all handler for favorites. When both the text and image lists are fully selected, it
 * calls changeEditState(1) and clears textDeletable. Otherwise it calls changeEditState(2) and
 * clears imageDeletable.
 */
package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.View;

class FavoritesSelectAllListener implements View.OnClickListener {

    final FavoritesActivity activity;

    FavoritesSelectAllListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View arg0) {
        Log.e("fav_debug", "mIsAllTextSelectB=" + activity.allTextSelected + "    mIsAllImageSelectB=" + activity.allImageSelected);
        if (activity.allTextSelected && activity.allImageSelected) {
            activity.changeEditState(1);
            activity.textDeletable = false;
            return;
        }
        // Reached when either flag is false, including when only one of the two lists is fully
        // selected.
        activity.changeEditState(2);
        activity.imageDeletable = false;
    }

}
