/*
 * Fetches videos related to a given one from ApiUrls.moreVideosUrl, sending the video URL, its id
 * and a tab-separated device description built by buildDeviceInfo. The RelevantVideoInfos result
 * or the failure goes to the caller's Callback.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.beans.RelevantVideoInfos;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.DeviceInfo;

import retrofit2.Callback;

public class RelevantVideoApi {
    public void fetchRelevantVideos(String url, String videoId, Callback<RelevantVideoInfos> moreVideoHandler) {
        String details = buildDeviceInfo();
        ApiService api = RetrofitClient.create2(ApiService.class);
        api.fetchRelevantVideos(ApiUrls.moreVideosUrl, url, videoId, details).enqueue(moreVideoHandler);
    }


    /**
     * Joins ten device values in a fixed order, with a tab after each except the last: brand,
     * model, screen width, height and density, network name, OS name, CPU ABI, carrier and
     * language. The result has exactly nine tabs, and fields are known only by position, so adding
     * or reordering one shifts every later field.
     */
    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceUtil.getBrand()).append("\t");
        sb.append(DeviceUtil.getModel()).append("\t");
        sb.append(DeviceInfo.getScreenWidth()).append("\t");
        sb.append(DeviceInfo.getScreenHeight()).append("\t");
        sb.append(DeviceInfo.getDensity()).append("\t");
        sb.append(NetworkUtil.getNetworkName(AppContext.getContext())).append("\t");
        sb.append(DeviceInfo.getOsName()).append("\t");
        sb.append(DeviceInfo.getCpuAbi()).append("\t");
        sb.append(DeviceInfo.getCarrier()).append("\t");
        sb.append(DeviceInfo.getLanguage());
        return sb.toString();
    }
}
