/*
 * Hides the bottom share image only when its hide animation ends, so the image stays visible while
 * the animation plays. The start and repeat callbacks do nothing.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class NewsDetailHardwareHideBottomAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareHideBottomAnimListener(NewsDetailHardwareActivity activity) {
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
        activity.shareBottomImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
