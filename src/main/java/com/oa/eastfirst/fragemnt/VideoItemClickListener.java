/*
 * Forwards a tap on a video cover to the video fragment's playVideoAt, passing the list position
 * and the view holder of the tapped item.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.adapter.VideoNewsAdapter;

/**
 * 视频封面点击事件监听
 */
class VideoItemClickListener implements VideoNewsAdapter.OnVideoClickListener {

    final VideoFragment fragment;

    VideoItemClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoCoverClick(int position, VideoNewsAdapter.VideoViewHolder holder) {
        fragment.playVideoAt(position, holder);
    }
}
