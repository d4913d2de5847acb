/*
 * Forwards a click on one category tab to the click listener held by its CategoryTabAdapter,
 * passing that tab's TextView so the receiver can read the TitleInfo from its tag.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.TextView;

class  CategoryTabClickListener implements View.OnClickListener{
    final CategoryTabAdapter adapter;
    final  TextView titleView;

    CategoryTabClickListener(CategoryTabAdapter adapter, TextView titleView) {
        this.adapter=adapter;
        this.titleView=titleView;
    }

    @Override
    public void onClick(View v) {
        // titleView and v are the same object in CategoryTabAdapter, since the tab view is itself
        // the TextView.
        adapter.clickListener.onClick(this.titleView);
    }
}
