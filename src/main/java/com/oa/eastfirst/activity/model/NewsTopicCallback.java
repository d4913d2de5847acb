/*
 * Retrofit callback for NewsTopicLoader. Results are dropped when the loader has no view. A
 * response body, possibly null, goes to onTopicLoaded, and a network failure only calls
 * showLoading on the view.
 */
package com.oa.eastfirst.activity.model;

import com.oa.eastfirst.domain.beans.NewsTopicInfos;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NewsTopicCallback implements Callback<NewsTopicInfos> {
    final NewsTopicLoader loader;

    NewsTopicCallback(NewsTopicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Call<NewsTopicInfos> call, Response<NewsTopicInfos> response) {
        if(loader.apiCallback == null) {
            return;
        }
        NewsTopicInfos data = response.body();
        loader.onTopicLoaded(data);
    }

    @Override
    public void onFailure(Call<NewsTopicInfos> call, Throwable t) {
        if(loader.apiCallback == null) {
            return;
        }
        loader.apiCallback.showLoading();
    }
}
