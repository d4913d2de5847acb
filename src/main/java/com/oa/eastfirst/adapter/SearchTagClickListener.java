/*
 * Opens NewsSearchActivity for a tag keyword when a split-word tag is tapped, after reporting a
 * usage stat. The keyword goes in the extras with from set to 3 and type set to 0. The parent
 * adapter's context must be an Activity, because it is cast both to start the screen and to apply
 * the slide transition.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.util.helper.UsageReporter;

class SearchTagClickListener implements View.OnClickListener {
    final String key;
    final NewsListAdapter3.SplitWordAdapter splitWordAdapter;

    SearchTagClickListener(final NewsListAdapter3.SplitWordAdapter splitWordAdapter, final String key) {
        this.splitWordAdapter = splitWordAdapter;
        this.key = key;
    }

    @Override
    public void onClick(final View view) {
        UsageReporter.reportStats("63", null);
        final Intent intent = new Intent(this.splitWordAdapter.parentAdapter.context, NewsSearchActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("key", this.key);
        bundle.putInt("from", 3);
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        ((Activity)this.splitWordAdapter.parentAdapter.context).startActivity(intent);
        ((Activity)this.splitWordAdapter.parentAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
