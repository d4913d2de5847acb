/*
 * Keeps the subscription directory: one instance bound to the application context holds the
 * first-level list, the cache directory path and a map from each first-level pinyin key to its
 * second-level catalog entries. Loading goes through LoadSubscribeTask on the shared pool, which
 * may call fetchFromServer. Cached and server results both pass through updateCatalogs, which
 * rebuilds the map and hands it to SubscribeCatalogManager.
 */
package com.oa.eastfirst.support;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;
import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.callback.SubscribeDataCallback;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.helper.SubscribeCatalogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeManager {

    private static SubscribeManager instance;


    /**
     * 上下文对象
     */
    Context context;

    /**
     * 缓存文件根路径
     */
    String cacheDir;

    /**
     * 一级订阅目录数据
     */
    List<SubscribeFirstLevelInfo> firstLevelList;

    /**
     * 二级详情列表映射数据
     */
    private Map<String, List<SubscribtCatalogInfo>> catalogMap;



    private SubscribeManager(Context context) {
        this.context = context;
        firstLevelList = new ArrayList<>();
        catalogMap = new HashMap<>();
        cacheDir = this.context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static SubscribeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SubscribeManager.class) {
                if (instance == null) {
                    // Stores the application context, so the singleton does not keep an activity
                    // that was passed in.
                    instance = new SubscribeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadSubscribeList(SubscribeDataCallback callback) {
        ThreadPools.getExecutor().execute(new LoadSubscribeTask(this, callback));
    }

    /**
     * 从服务器获取订阅目录详细信息
     */
    final void fetchFromServer(boolean toastError, SubscribeDataCallback listener) {
        RetrofitClient.create2(ApiService.class).fetchSubscribeLevels(ApiUrls.rssUrl, DeviceUtil.getVersionName(context), DeviceUtil.getDeviceId(context)).enqueue(new SubscribeFetchCallback(this, toastError, listener));
    }

    /**
     * 根据订阅数据更新目录缓存
     */
    void updateCatalogs(ArrayList<SubscribeFirstLevelInfo> data) {
        // Null data leaves the existing map untouched. Otherwise the map is cleared and refilled
        // keyed by pinyin, so two entries with the same pinyin keep only the later one's catalogs.
        if (catalogMap != null && data != null) {
            catalogMap.clear();
            for (SubscribeFirstLevelInfo info : data) {
                catalogMap.put(info.getPinyin(), buildCatalogs(info));
            }

            SubscribeCatalogManager.getInstance().setCatalogMap(catalogMap);
        }
    }

    private List<SubscribtCatalogInfo> buildCatalogs(SubscribeFirstLevelInfo info) {
        // Returns null when the entry or its sub_list is null, and that null is stored as the map
        // value. Each second-level item becomes a searchable catalog whose type is the pinyin of
        // its title and whose category is the parent's pinyin.
        List<SubscribtCatalogInfo> subs = null;

        if (info != null) {
            List<SubscribeSecondLevelInfo> sub_list = info.getSub_list();

            if (sub_list != null) {
                subs = new ArrayList<>();

                for (SubscribeSecondLevelInfo secondLevelInfo : sub_list) {
                    SubscribtCatalogInfo subscribtCatalogInfo = new SubscribtCatalogInfo();
                    subscribtCatalogInfo.setTitle(secondLevelInfo.getTitle());
                    subscribtCatalogInfo.setImg(secondLevelInfo.getImg());
                    subscribtCatalogInfo.setType(PinyinUtils.toPinyin(secondLevelInfo.getTitle()));
                    subscribtCatalogInfo.setCatagory_type(info.getPinyin());
                    subscribtCatalogInfo.setOrder(secondLevelInfo.getOrder_num());
                    subscribtCatalogInfo.setMaintype(secondLevelInfo.getMaintype_pinyin());
                    subscribtCatalogInfo.setIsSearch(1);

                    subs.add(subscribtCatalogInfo);
                }

            }
        }
        return subs;
    }

}
