/*
 * Opens the comment detail screen for one comment when its more-replies link is tapped, after
 * reporting a usage event.
 */
package com.oa.eastfirst.adapter;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.comment.CommentDetailActivity;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.util.ArrayList;
import java.util.List;

class CommentMoreClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentInfo comment;

    CommentMoreClickListener(CommentAdapter adapter, CommentInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("124", "");
        // Passes a reduced copy of the news with the topic, the url and only the first thumbnail.
        // When the news has no thumbnail, the copied image has no src.
        final TopNewsInfo topNewsInfo_temp = new TopNewsInfo();
        topNewsInfo_temp.setTopic(comment.pageret.getTopic());
        topNewsInfo_temp.setUrl(comment.pageret.getUrl());
        List<Image> image_temp_list = new ArrayList<Image>();
        Image image_temp = new Image();
        List<Image> miniimg = comment.pageret.getMiniimg();
        if (miniimg != null && !miniimg.isEmpty()) {
            image_temp.setSrc(miniimg.get(0).getSrc());
        }
        image_temp_list.add(image_temp);
        topNewsInfo_temp.setMiniimg(image_temp_list);
        // The extra keys must match those that CommentDetailActivity reads. For these putExtra
        // calls to compile, CommentInfo and TopNewsInfo have to be Serializable or Parcelable.
        Intent intent = new Intent(adapter.context, CommentDetailActivity.class);
        intent.putExtra("comment_data_comment", comment);
        intent.putExtra("comment_data_newsinfo", topNewsInfo_temp);
        intent.putExtra("comment_review_ban", 0);
        adapter.context.startActivity(intent);
    }
}
