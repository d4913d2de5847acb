/*
 * Hosts a FoundView inside the base pager's content frame with the title bar hidden, and passes
 * night-mode refreshes on to that view once it exists.
 */
package com.oa.eastfirst.pager;

import android.app.Activity;
import android.view.View;

import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.view.FoundView;

public class FoundPager extends BasePager {

    private Activity activity;
    private FoundView foundView;

    public FoundPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        rl_title.setVisibility(View.GONE);
        // The null check lets initData run again without adding a second FoundView to fl_content.
        if (foundView == null) {
            foundView = new FoundView(activity);
            fl_content.addView(foundView);
        }
    }

    public void updateNight() {
        if (null != foundView) {
            foundView.updateNightView();
        }
    }
}
