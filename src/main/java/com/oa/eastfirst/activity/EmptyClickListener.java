/*
 * Click handler whose onClick is empty, so a click on its view triggers no action.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    EmptyClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
