/*
 * Ties the fragment's loading view to an animator's lifecycle. The view is shown when the
 * animation starts and hidden when it ends or is cancelled, so it is hidden whichever way the
 * animator stops. A repeat changes nothing.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

class LoadingAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final NewsFragment fragment;
    LoadingAnimatorListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    /*动画开始*/
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    /*动画结束*/
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.loadingView.setVisibility(View.GONE);
    }

    /*动画取消*/
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        fragment.loadingView.setVisibility(View.GONE);
    }

    /*动画重复*/
    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
