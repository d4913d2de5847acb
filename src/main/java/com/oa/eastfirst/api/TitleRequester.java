/*
 * Requests the list of video column titles from ApiUrls.videoColumnsUrl and sends a tab-joined
 * device description as the parameter string. The call is enqueued, so the List<TitleInfo> or the
 * failure reaches the callback asynchronously.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.DeviceInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class TitleRequester {
    public void requestTitles(Callback<List<TitleInfo>> callback) {
        ApiService service = RetrofitClient.create2(ApiService.class);

        // A question mark is appended to the base URL before it goes to fetchTitlesByParam
        // together with the device string.
        String url = ApiUrls.videoColumnsUrl + "?";
        String params = buildInfoString();

        Call<List<TitleInfo>> call = service.fetchTitlesByParam(url, params);
        call.enqueue(callback);
    }

    /**
     * Uses the same layout as InformationRequester's builder: ten device values in a fixed order
     * joined by nine tabs, with null values written as null.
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
