/*
 * Animation listener that keeps the video fragment's notice layout on screen only while an
 * animation is running.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

/**
 * View 动画执行监听器
 */
class VideoAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final VideoFragment fragment;

    VideoAnimatorListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // Start makes notifyLayout visible; end and cancel both hide it; repeat does not touch visibility.
        fragment.notifyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.notifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        // Cancel hides the layout just as end does; setting GONE a second time has no further
        // effect.
        fragment.notifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
