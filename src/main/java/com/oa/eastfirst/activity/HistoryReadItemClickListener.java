/*
 * Opens a history entry when its row is tapped: the item at that position in historyList is copied
 * into a new TopNewsInfo (url, topic, type, preload). Urls under the configured host's /meinv path
 * go to openBeautyNews and all others go to openNews.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.domain.TopNewsInfo;

class HistoryReadItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryReadActivity activity;

	HistoryReadItemClickListener(HistoryReadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();

        topNewsInfo.setUrl(((HistorysItem) activity.historyList.get(position)).getUrl());
        topNewsInfo.setTopic(((HistorysItem) activity.historyList.get(position)).getTopic());
        topNewsInfo.setType(((HistorysItem) activity.historyList.get(position)).getType());
        topNewsInfo.setPreload(((HistorysItem) activity.historyList.get(position)).getPreload());

        // The prefix is built from AppConfig.placeholderHost; a null or empty url skips the prefix
        // test and goes to openNews.
        if (!TextUtils.isEmpty(topNewsInfo.getUrl()) && topNewsInfo.getUrl().startsWith("http://" + com.oa.eastfirst.config.AppConfig.placeholderHost + "/meinv")) {
            activity.openBeautyNews(topNewsInfo);
        } else {
            activity.openNews(topNewsInfo);
        }
	}

}
