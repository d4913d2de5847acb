/*
 * Tracks the gallery's selected page and shows a 1-based counter; the scroll callbacks are unused.
 */
package com.oa.eastfirst.activity;

import android.support.v4.view.ViewPager;

class NewsDetailImageGalleryPageListener implements ViewPager.OnPageChangeListener {
    final NewsDetailImageGalleryActivity activity;

    NewsDetailImageGalleryPageListener(NewsDetailImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is updated even for an empty list, while the counter is only written when
        // images exist.
        activity.currentIndex = position;
        if (activity.imageList != null && activity.imageList.size() != 0) {
            // Example: position 2 of 10 images shows "3/10".
            activity.counterText.setText((activity.currentIndex + 1) + "/"
                    + activity.imageList.size());
        }
    }
}
