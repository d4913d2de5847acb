/*
 * Opens the news item a comment was made on when the comment's summary area is tapped. It reports
 * a usage event, then builds a TopNewsInfo from the comment's news data, copying the video and
 * topic fields over. It hands that object and the row position to NewsJumpUtils.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.helper.UsageReporter;

class CommentEssayClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentInfo comment;
    final int position;

    CommentEssayClickListener(CommentAdapter adapter, CommentInfo comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("121", "");
        // The image count comes from the size of the thumbnail list, so getMiniimg() must not be
        // null here.
        final TopNewsInfo topNewsInfo_temp = new TopNewsInfo(
                comment.pageret.getDate(),
                0,
                comment.pageret.getLbimg(),
                comment.pageret.getMiniimg(),
                comment.pageret.getMiniimg().size(),
                "", comment.pageret.getSource(), "",
                comment.pageret.getTopic(),
                comment.pageret.getType(),
                comment.pageret.getUrl(), 0, 0, 0,
                0, "-1", "", 2);
        topNewsInfo_temp.setVideo_link(comment.pageret.getVideo_link());
        topNewsInfo_temp.setVideonews("" + comment.pageret
                .getVideonews());
        topNewsInfo_temp.setVideoalltime(comment.pageret.getVideoalltime());
        topNewsInfo_temp.setComment_count(comment.pageret.getComment_count());
        // The topic flag copied here is what selects the special-topic page below.
        topNewsInfo_temp.setIssptopic(comment.pageret.getIstopic());
        // A video opens the video detail page, with the preload flag unless getPreload() is 0.
        // Other items open as a special topic when getIssptopic() is 1, and as a news detail page
        // otherwise. The row position is passed as text to each page.
        if (1 == comment.pageret.getIsvideo()) {
            if (comment.pageret.getPreload() == 0) {
                NewsJumpUtils.openVideoDetail(adapter.context, topNewsInfo_temp,
                        position + "", comment.pageret
                                .getType(), "videoList");
            } else {
                NewsJumpUtils.openVideoDetail(adapter.context, topNewsInfo_temp, true,
                        position + "", comment.pageret
                                .getType(), "videoList");
            }
        } else {
            if (topNewsInfo_temp.getIssptopic() == 1) {
                // Special topics open with the shared PageHolder.type rather than the item's own
                // type, unlike the other branches.
                NewsJumpUtils.openSpecialTopic(adapter.context, topNewsInfo_temp, position
                        + "", PageHolder.type, "NewsList");
            } else {
                NewsJumpUtils.openNews(adapter.context, topNewsInfo_temp, position + "",
                        topNewsInfo_temp.getType(), "ReviewDetail");
            }

        }
    }
}
