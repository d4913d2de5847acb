/*
 * Switches the favorites screen between its text, image and video tabs by view id. Every click
 * first marks tabChanged and resets playingPosition to -1, so no row is treated as playing after
 * the switch. It then selects the tab, reports a usage event and shows that tab's favorites.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.util.helper.UsageReporter;

class FavoritesTabListener implements View.OnClickListener {

    final FavoritesActivity activity;

    FavoritesTabListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View view) {
        activity.tabChanged = true;
        activity.playingPosition = -1;
        switch (view.getId()) {
            case R.id.layout_text:
                // The tab index is zero-based while the type passed to showFavorites is one-based:
                // text is tab 0 and type 1, video is tab 2 and type 3.
                activity.selectTab(0);
                UsageReporter.reportStats("68", null);
                activity.showFavorites(1);
                return;
            case R.id.layout_image:
                activity.selectTab(1);
                UsageReporter.reportStats("69", null);
                activity.showFavorites(2);
                return;
            case R.id.layout_video:
                activity.selectTab(2);
                UsageReporter.reportStats("114", null);
                activity.showFavorites(3);
                return;
            // Unknown ids still leave tabChanged set and playingPosition reset.
            default:
                return;
        }
    }

}
