/*
 * Fetches category news from ApiUrls.getVideosUrl through Retrofit, and reads or writes the
 * resulting InformationEntity in CacheStore. requestInformation adds a tab-joined device
 * description from buildInfoString to the caller's filter arguments, then enqueues the call, so
 * the callback fires asynchronously. The cache methods are independent of the request; writeCache
 * and readCache must use the same key and type to meet.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.DeviceInfo;
import com.cyralin.common.utils.CacheStore;

import retrofit2.Call;
import retrofit2.Callback;

public class InformationRequester {

    /**
     * 新闻数据加载器
     */
    public void requestInformation(Context context, Callback<InformationEntity> callback, String type, String isPostBody, String tag, String column, String userInfo) {
        String zipUrl = ApiUrls.getVideosUrl;

        ApiService service = RetrofitClient.create2(ApiService.class);

        String deviceParams = buildInfoString();

        // Each caller-supplied argument goes to fetchCategoryNews unchanged, and deviceParams is
        // passed last.
        Call<InformationEntity> call = service.fetchCategoryNews(zipUrl, type, isPostBody, tag, column, userInfo, deviceParams);
        call.enqueue(callback);

    }

    /**
     * Returns null both when nothing is stored under key and type and when the stored object is
     * not an InformationEntity.
     */
    public InformationEntity readCache(Context context, String key, String type) {
        Object cached = CacheStore.readObject(context, key, type);
        if (cached != null && cached instanceof InformationEntity) {
            InformationEntity entity = (InformationEntity) cached;
            return entity;
        } else {
            return null;
        }
    }

    public void writeCache(Context context, String key, String type, InformationEntity entity) {
        CacheStore.saveObject(context, key, type, entity);
    }

    /**
     * Joins ten device values in a fixed order, from type to firmware version, with nine tabs
     * between them; a null value appears as the text null. TitleRequester builds the same string.
     */
    private String buildInfoString() {
        String strtype = DeviceInfo.getType();
        String strBrand = DeviceUtil.getBrand();
        String imei = DeviceUtil.getImei(AppContext.getContext());
        String imsi = DeviceInfo.getImsi();
        String wifimac = DeviceUtil.getMacAddress(AppContext.getContext());
        String romSerice = DeviceInfo.getRomSeries();
        String release = DeviceUtil.getOsVersion();
        String romnum = DeviceInfo.getRomNum();
        String hardwareVer = DeviceInfo.getHardwareVersion();
        String firmwareVer = DeviceInfo.getFirmwareVersion();

        StringBuilder builder = new StringBuilder();
        builder.append(strtype).append("\t");
        builder.append(strBrand).append("\t");
        builder.append(imei).append("\t");
        builder.append(imsi).append("\t");
        builder.append(wifimac).append("\t");
        builder.append(romSerice).append("\t");
        builder.append(release).append("\t");
        builder.append(romnum).append("\t");
        builder.append(hardwareVer).append("\t");
        builder.append(firmwareVer);

        return builder.toString();
    }

}
