/*
 * Wires the floating action buttons on the news detail screen: share and save go to the presenter,
 * and comment opens the full comment list.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa.eastfirst.activity.comment.MoreCommentActivity;
import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;
import com.oa.eastfirst.util.helper.UsageReporter;

class NewsDetailHardwareFloatingButtonListener implements FloatingActionLayout.ButtonClickListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareFloatingButtonListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare() {
        activity.presenter.showShare();
    }

    @Override
    public void onSave() {
        activity.presenter.toggleFavorite();
    }

    @Override
    public void onComment() {
        // Reports stat "135", then passes the news info, the adapter's review info, the news index
        // and the news type in a Bundle. MoreCommentActivity must read them under the same four
        // keys, and the two objects must be Serializable for putSerializable.
        UsageReporter.reportStats("135", null);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, MoreCommentActivity.class);
        bundle.putSerializable("topNewsInfo", activity.presenter.getNewsInfo());
        bundle.putSerializable("reviewInfo", activity.reviewAdapter.getReviewInfo());
        bundle.putString("index", activity.newsIndex);
        bundle.putString("type", activity.newsType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
