/*
 * Handles the inner buttons of the floating action layout. Comment opens MoreCommentActivity with
 * the activity's topic data, while save and share are delegated to the activity's
 * TopicSharePresenter.
 */
package com.oa.eastfirst.activity.topic;

import android.content.Intent;
import android.os.Bundle;

import com.oa.eastfirst.activity.comment.MoreCommentActivity;
import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;

class FloatingButtonClickListener implements FloatingActionLayout.ButtonClickListener {
        final NewsTopicActivity activity;
        FloatingButtonClickListener(NewsTopicActivity activity){
            this.activity=activity;
        }

        @Override
        public void onComment() {
            Intent intent = new Intent(activity,
                    MoreCommentActivity.class);
            Bundle bundle = new Bundle();
            // The activity's current topic, review data, index and type go in as extras.
            // reviewInfo stays null until onReviewLoaded has stored a non-null result.
            bundle.putSerializable("topNewsInfo", activity.topNews);
            bundle.putSerializable("reviewInfo",
                    activity.reviewInfo);
            bundle.putString("index", activity.index);
            bundle.putString("type", activity.type);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        @Override
        public void onSave() {
            activity.topicPresenterCallbacks.toggleFavorite();
        }

        @Override
        public void onShare() {
            activity.topicPresenterCallbacks.share();
        }
    }
