/*
 * Makes a tap on the attached view behave like the system back key by calling the lucky bag detail
 * activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class LuckyBagBackClickListener implements View.OnClickListener {
    final LucklyBagDetailActivity activity;

    LuckyBagBackClickListener(LucklyBagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
