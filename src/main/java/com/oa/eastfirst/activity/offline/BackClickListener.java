/*
 * Click handler that calls onBackPressed on the owning OfflineReadDetailActivity when the tapped
 * view's id is iv_back; clicks on views with any other id do nothing.
 */
package com.oa.eastfirst.activity.offline;

import android.view.View;

import cn.yunnan.toutiao.R;

class BackClickListener implements View.OnClickListener {
    final OfflineReadDetailActivity activity;

    BackClickListener(OfflineReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.activity.onBackPressed();
            default:
        }
    }
}
