/*
 * Retrofit callback that replaces the activity's related-video list with the fetched entries and
 * asks the related adapter to redraw. The list is changed only when the body holds at least one
 * entry. A missing body, an empty list or a failure leaves the previous videos on screen.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.beans.RelevantVideoInfos;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RelevantVideosCallback implements Callback<RelevantVideoInfos> {
    final VideoDetailActivity activity;

    RelevantVideosCallback(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onResponse(Call<RelevantVideoInfos> call, Response<RelevantVideoInfos> response) {
        if (response.body() != null) {
            List<NewsEntity> newsEntities = response.body().getData();
            if (newsEntities != null && newsEntities.size() > 0) {
                // Clear and addAll change the existing list object instead of assigning a new one.
                activity.relatedVideos.clear();
                activity.relatedVideos.addAll(newsEntities);
                activity.relatedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Call<RelevantVideoInfos> call, Throwable t) {
    }
}
