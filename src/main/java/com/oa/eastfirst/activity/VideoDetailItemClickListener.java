/*
 * Replaces the video on the detail screen with a tapped related video. It builds a new TopNewsInfo
 * from the entry and updates the stored metadata and header texts. It then resets the comment
 * panel, moves the player into the video container and starts playback. Finally it refreshes the
 * details and reports the position.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.support.VideoPlayerHolder;

class VideoDetailItemClickListener implements AdapterView.OnItemClickListener {
    final VideoDetailActivity activity;

    VideoDetailItemClickListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the first two rows of the list are headers
        if (position - 2 >= 0 && VideoPlayerHolder.getInstance(activity).checkNetworkAndPlay(activity)) {
            // Worked example: list position 5 becomes relatedVideos index 3, and that same index
            // is later reported as newsIndex.
            int video_position = position - 2;
            NewsEntity entry = (NewsEntity) activity.relatedVideos.get(video_position);
            // The image count argument is taken from miniimg's size; the remaining fixed arguments
            // are zeros, empty strings and "-1".
            activity.currentNews = new TopNewsInfo(entry.getDate(), 0, entry.getLbimg(), entry.getMiniimg(), entry.getMiniimg().size(), "", entry.getSource(), "", entry.getTopic(), entry.getType(), entry.getUrl(), 0, 0, 0, 0, "-1", "", entry.getPreload());
            // The video fields are not constructor parameters, so they are copied with setters
            // before loadNews receives the object.
            activity.currentNews.setVideo_link(entry.getVideo_link());
            activity.currentNews.setVideonews(entry.getVideonews());
            activity.currentNews.setVideoalltime(entry.getVideoalltime());
            activity.currentNews.setComment_count(entry.getComment_count());
            activity.detailHelper.loadNews(activity.currentNews);
            // imageUrl changes only when the entry has at least one lbimg image; otherwise it
            // keeps the previous video's value.
            if (activity.currentNews.getLbimg() != null && activity.currentNews.getLbimg().size() > 0) {
                activity.imageUrl = ((Image) activity.currentNews.getLbimg().get(0)).getSrc();
            }
            activity.newsSource = entry.getSource();
            activity.newsTopic = entry.getTopic();
            activity.newsDate = entry.getDate();
            activity.newsType = entry.getType();
            activity.newsUrl = entry.getUrl();
            activity.newsIndex = video_position + "";
            activity.sourceText.setText(entry.getSource());
            activity.titleText.setText(entry.getTopic());
            activity.dateText.setText(entry.getDate());
            // The comment count and comment list are cleared for the new video, and the related
            // list is shown with the comment panel hidden.
            activity.floatingActionLayout.setCommentNum("0");
            activity.commentAdapter.clear();
            activity.commentAdapter.notifyDataSetChanged();
            activity.relatedListView.setVisibility(View.VISIBLE);
            activity.commentLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            // The player is detached from its current parent first, because a view that already
            // has a parent cannot be added to another. The container is emptied so that it holds
            // only the player.
            ViewGroup videoWrapper = (ViewGroup) activity.videoPlayer.getParent();
            if (videoWrapper != null) {
                videoWrapper.removeAllViews();
            }
            activity.videoContainer.removeAllViews();
            activity.videoContainer.addView(activity.videoPlayer);
            activity.videoPlayer.setLocalActivityContext(activity);
            activity.playVideo();
            activity.refreshVideoDetail();
            activity.reportVideoPosition(activity.newsIndex + "");
        }
    }
}
