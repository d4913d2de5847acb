/*
 * Handles the news feed response for NewsListPresenter.loadPage. It first drops download items
 * when the network check in removeDownloaded fails. Then, if paging is still active, it rebuilds
 * presenter.newsList and shows it. Failures are ignored, so the view keeps its current page.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NewsListCallback implements Callback<InformationEntity> {
    final NewsListPresenter presenter;

    NewsListCallback(NewsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
        if (response != null) {
            InformationEntity body = response.body();

            if (body != null) {
                List<NewsEntity> data = body.getData();

                presenter.removeDownloaded(data);

                if (data != null
                        && data.size() != 0
                        && presenter.hasPages) {
                    if (data.size() > 1) {
                        // Any response with two or more items sets the shared static pageSize to
                        // 2, which applies to every later loadPage call.
                        NewsListPresenter.pageSize = 2;
                    }

                    presenter.pageCount = presenter.position / NewsListPresenter.pageSize;
                    presenter.newsList.clear();

                    // Shows at most pageCount items. For example, position 7 with pageSize 2 gives
                    // pageCount 3, so a 10-item feed shows its first 3 items.
                    int NewsPageViewsize = data.size() > presenter.pageCount ? presenter.pageCount : data.size();

                    for (int i = 0; i < NewsPageViewsize; i++) {
                        presenter.newsList.add(data.get(i));
                    }

                    presenter.newsView.showPage(presenter.newsList);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<InformationEntity> call, Throwable t) {
    }
}
