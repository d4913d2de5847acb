/*
 * Hides the top share image once its hide animation ends, so it stays on screen while it animates.
 * The other animator callbacks are left empty.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class NewsDetailHardwareHideTopAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareHideTopAnimListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        activity.shareTopImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
