/*
 * Passes a share-icon tap to the adapter's prepareShareUrl, which builds the share link and then
 * opens the share dialog or the login prompt.
 */
package com.oa.eastfirst.beauty;

import android.view.View;

import com.oa.eastfirst.domain.NewsEntity;

class ShareClickListener implements View.OnClickListener {
    final NewsEntity entity;
    final BeautyListAdapter adapter;

    ShareClickListener(BeautyListAdapter adapter, NewsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        adapter.prepareShareUrl(entity);
    }
}
