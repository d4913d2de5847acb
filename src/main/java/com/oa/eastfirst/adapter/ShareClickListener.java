package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.BeautyInfo;

/**
 * Forwards the tap on the share icon to the adapter, which builds the share link and shows the
 * share dialog or the login prompt.
 */
class ShareClickListener implements View.OnClickListener {
    final BeautyListAdapter adapter;
    final BeautyInfo beauty;

    ShareClickListener(BeautyListAdapter adapter, BeautyInfo beauty) {
        this.adapter = adapter;
        this.beauty = beauty;
    }

    @Override
    public void onClick(View v) {
        adapter.share(beauty);
    }
}
