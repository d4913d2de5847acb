/*
 * Fetches the detail-page ads for one news item and passes them to a NewsEntityListener, reporting
 * a "show" event for each ad it passes on. loadDetail sends a "detail" request through
 * ReportRequester. recommendCallback replaces adList with the returned items and calls showAds.
 * showAds sends at most one "middle" ad to onItemClick and one "bottom" ad to onItemLongClick. The
 * middleShown and bottomShown flags are never reset, so after a slot is filled, later loadDetail
 * calls cannot fill it again for the life of this presenter.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;

import com.oa.eastfirst.activity.view.NewsEntityListener;
import com.oa.eastfirst.api.ReportRequester;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdPresenter {

    private Context context;
    private NewsEntityListener adListener;
    private String newsId;
    private String type;
    private ReportRequester client;
    List<NewsEntity> adList;

    /**
     * Each flag is set when the first ad for its position is delivered and stays true, so later
     * responses skip that position.
     */
    private boolean middleShown = false;
    private boolean bottomShown = false;

    public AdPresenter(Context context, NewsEntityListener adListener, String newsId, String type) {
        this.context = context;
        this.adListener = adListener;
        this.newsId = newsId;
        this.type = type;
        client = new ReportRequester(context);

        adList = new ArrayList<>();
    }

    /**
     * Response handler for the show reports; both outcomes are ignored, so a failed report is
     * neither retried nor surfaced.
     */
    private Callback<SimpleHttpResposeEntity> detailCallback = new Callback<SimpleHttpResposeEntity>() {

        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

        }
    };


    /**
     * 准备新闻请求结束回调
     */
    private Callback<InformationEntity> recommendCallback = new Callback<InformationEntity>() {
        @Override
        public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
            // A null body or an empty data list leaves adList and the listener untouched.
            InformationEntity entity = response.body();
            if (entity != null) {
                List<NewsEntity> newses = entity.getData();
                if (newses != null && newses.size() > 0) {
                    // Clearing first makes adList hold only the latest response instead of adding
                    // to earlier ones.
                    adList.clear();
                    adList.addAll(newses);

                    showAds(adList);
                }
            }
        }

        @Override
        public void onFailure(Call<InformationEntity> call, Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * newsUrl is sent with the newsId and type given at construction; the results arrive later
     * through recommendCallback.
     */
    public void loadDetail(String newsUrl) {
        client.fetchInformation("detail", type, newsId, newsUrl, recommendCallback);
    }

    private void showAds(List<NewsEntity> adList) {
        if (adList != null) {
            // isWifi is true only when NetworkUtil reports type 1, and it gates only the ads
            // flagged with isdownload "1".
            boolean isWifi = (NetworkUtil.getNetworkType(context) == 1);
            // Every ad in the list is checked, but only the first middle and the first bottom ad
            // reach the listener.
            for (int i = 0; i < adList.size(); i++) {
                NewsEntity ad = adList.get(i);
                String position = ad.getPosition();
                // Ads flagged as downloads go through the same middle/bottom choice but only when
                // isWifi; off Wi-Fi they are skipped without setting a flag, so a later unflagged
                // ad in the same list can still fill the slot.
                if ("1".equals(ad.getIsdownload())) {
                    if (isWifi) {
                        if ("middle".equals(position)) {
                            // The flag is set only after the listener call and the report, and
                            // only when adListener is non-null, so with a null listener nothing is
                            // marked shown.
                            if (!middleShown && adListener != null) {
                                this.adListener.onItemClick(ad);
                                reportAdEvent("show", ad, newsId);
                                middleShown = true;
                            }
                        } else if ("bottom".equals(position)) {
                            if (!bottomShown && adListener != null) {
                                this.adListener.onItemLongClick(ad);
                                reportAdEvent("show", ad, newsId);
                                bottomShown = true;

                            }
                        }
                    }
                } else {
                    if ("middle".equals(position)) {
                        if (!middleShown && adListener != null) {
                            this.adListener.onItemClick(ad);
                            reportAdEvent("show", ad, newsId);
                            middleShown = true;
                        }
                    } else if ("bottom".equals(position)) {
                        if (!bottomShown && adListener != null) {
                            this.adListener.onItemLongClick(ad);
                            reportAdEvent("show", ad, newsId);
                            bottomShown = true;

                        }
                    }
                }
            }
        }
    }

    /**
     * Uses a local ReportRequester that shadows the client field; the ad's url and adv_id go with
     * the event code and newsId, and detailCallback discards the reply.
     */
    public void reportAdEvent(String eventCode, NewsEntity ad, String newsId) {
        ReportRequester client = new ReportRequester(context);
        client.reportEvent(eventCode, newsId, ad.getUrl(), ad.getAdv_id(), detailCallback);
    }

}
