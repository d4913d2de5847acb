package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InformationCallback implements Callback<InformationEntity> {
    final ChannelNewsPresenter presenter;

    InformationCallback(ChannelNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
        InformationEntity entity = (InformationEntity) response.body();
        if (entity != null) {
            List<NewsEntity> data = entity.getData();
            // filterDownloaded receives data even when it is null or empty, but adList is
            // replaced only by a non-empty list, so earlier ads survive an empty reply.
            this.presenter.filterDownloaded(data);
            if (data != null && data.size() > 0) {
                this.presenter.adList.clear();
                this.presenter.adList.addAll(data);
            }
        }

    }

    @Override
    public void onFailure(Call<InformationEntity> call, Throwable e) {
    }


}
