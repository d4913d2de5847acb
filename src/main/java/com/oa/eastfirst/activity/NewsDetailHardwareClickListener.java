/*
 * One listener shared by the detail screen's controls, dispatching on the clicked view's id.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

class NewsDetailHardwareClickListener implements View.OnClickListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareClickListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry area reloads the page, and the back and config icons go to the presenter.
            // The two share icons toggle the share bubble with arguments 2 and 0, and ids not
            // listed are ignored.
            case R.id.ll_fail_laoding:
                activity.presenter.reload();
                break;
            case R.id.fab:
                activity.handleReviewClick();
                break;
            case R.id.iv_share_bottom:
                activity.toggleShareBubble(2);
                break;
            case R.id.iv_share_top:
                activity.toggleShareBubble(0);
                break;
            case R.id.back:
                activity.presenter.doBack();
                break;
            case R.id.iv_titlebar_config:
                activity.presenter.openConfig();
                break;
            case R.id.iv_titlebar_favorite:
                activity.presenter.toggleFavorite();
                break;
            case R.id.iv_share_logo:
                // shareMode is reset to 0 before the presenter shows the share panel.
                activity.shareMode = 0;
                activity.presenter.showShare();
                break;
            default:
                break;
        }
    }
}
