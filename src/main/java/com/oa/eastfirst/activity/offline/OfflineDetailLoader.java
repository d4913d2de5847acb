/*
 * Loads the saved news list for one offline channel into OfflineReadDetailActivity.newsList, then
 * hands off to OfflineDetailAdapterSetter on the UI thread to show it. The stored list is read
 * from FileStorage under the channel's type and may hold either NewsInfo or OffLineNewsInfo items.
 * NewsInfo items are copied field by field into new OffLineNewsInfo objects, so the activity ends
 * up with OffLineNewsInfo entries either way. The loader writes directly into the activity's
 * fields, so the setter is posted only after newsList has been filled.
 */
package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.domain.bean.NewsInfo;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.FileStorage;

import java.util.ArrayList;

class OfflineDetailLoader implements Runnable {
    final OfflineReadDetailActivity activity;
    final OffLineNewsInfo info;

    OfflineDetailLoader(OfflineReadDetailActivity activity, OffLineNewsInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            // The channel type is passed as both key arguments to readObject, and the result is
            // cast to ArrayList, so any other stored type throws and lands in the catch below.
            ArrayList list = (ArrayList) FileStorage.readObject(this.activity, this.info.getType(), this.info.getType());
            // newsList is replaced with an empty list only after the read succeeds; if readObject
            // throws, the activity keeps whatever newsList it already held and the adapter is
            // built over that.
            this.activity.newsList = new ArrayList();
            if (list != null && list.size() > 0) {
                int i;
                // Only the first element is checked, so the list is treated as all NewsInfo or all
                // OffLineNewsInfo; an element of the other kind throws ClassCastException midway,
                // leaving newsList with the items added before it.
                if (list.get(0) instanceof NewsInfo) {
                    for (i = 0; i < list.size(); ++i) {
                        OffLineNewsInfo offLineNewsInfo = new OffLineNewsInfo();
                        NewsInfo newsInfo = (NewsInfo) list.get(i);
                        offLineNewsInfo.setAdv_id(newsInfo.getAdv_id());
                        offLineNewsInfo.setBigpic(newsInfo.getBigpic());
                        offLineNewsInfo.setDate(newsInfo.getDate());
                        offLineNewsInfo.setHotnews(newsInfo.getHotnews());
                        offLineNewsInfo.setIsJian(newsInfo.getIsJian());
                        offLineNewsInfo.setIsadv(newsInfo.getIsadv());
                        offLineNewsInfo.setIsnxw(newsInfo.getIsnxw());
                        offLineNewsInfo.setIspicnews(newsInfo.getIspicnews());
                        offLineNewsInfo.setIsrecom(newsInfo.getIsrecom());
                        offLineNewsInfo.setIsvideo(newsInfo.getIsvideo());
                        offLineNewsInfo.setIswkd(newsInfo.getIswkd());
                        offLineNewsInfo.setMiniimg_size(newsInfo.getMiniimg_size());
                        offLineNewsInfo.setPicnums(newsInfo.getPicnums());
                        offLineNewsInfo.setPraisecnt(newsInfo.getPraisecnt());
                        offLineNewsInfo.setRecommendtype(newsInfo.getRecommendtype());
                        offLineNewsInfo.setRowkey(newsInfo.getRowkey());
                        offLineNewsInfo.setSource(newsInfo.getSource());
                        offLineNewsInfo.setSubtype(newsInfo.getSubtype());
                        offLineNewsInfo.setTopic(newsInfo.getTopic());
                        offLineNewsInfo.setTramplecnt(newsInfo.getTramplecnt());
                        offLineNewsInfo.setType(newsInfo.getType());
                        offLineNewsInfo.setUrl(newsInfo.getUrl());
                        offLineNewsInfo.setUrlfrom(newsInfo.getUrlfrom());
                        offLineNewsInfo.setUrlpv(newsInfo.getUrlpv());
                        offLineNewsInfo.setPreload(newsInfo.getPreload());
                        offLineNewsInfo.setLbimg(newsInfo.getLbimg());
                        offLineNewsInfo.setMiniimg(newsInfo.getMiniimg());
                        offLineNewsInfo.setTagName(newsInfo.getTagName());
                        offLineNewsInfo.setTag(newsInfo.getTag());
                        offLineNewsInfo.setTagType(newsInfo.getTagType());
                        offLineNewsInfo.setTime(newsInfo.getTime());
                        offLineNewsInfo.setNewsNumber(newsInfo.getNewsNumber());
                        this.activity.newsList.add(offLineNewsInfo);
                    }
                } else {
                    for (i = 0; i < list.size(); ++i) {
                        this.activity.newsList.add((OffLineNewsInfo) list.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted outside the try, so the adapter is installed even when reading failed or found
        // nothing; the list then shows whatever newsList holds, possibly an empty list.
        AppContext.runOnUiThread(new OfflineDetailAdapterSetter(this));
    }
}
