/*
 * Toggles the favorites screen in and out of edit mode. It swaps the button label and calls
 * changeEditState with 1 to enter or 0 to leave.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FavoritesEditListener implements View.OnClickListener {

    final FavoritesActivity activity;

    FavoritesEditListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.editMode == 0) {
            activity.editButton.setText("取消");
            activity.changeEditState(1);
            return;
        }
        // Any editMode other than 0 counts as editing, so this branch leaves edit mode.
        activity.editButton.setText("编辑");
        activity.changeEditState(0);
    }
}
