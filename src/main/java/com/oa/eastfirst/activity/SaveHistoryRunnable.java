/*
 * Records a history entry for the page shown by the holder's activity. It sets the current time in
 * milliseconds, the topic and url, type "meinv" and preload 0, then inserts the item through the
 * HistoryDao singleton. Topic and url are read when the runnable runs, not when it is constructed.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppContext;

class SaveHistoryRunnable implements Runnable {
    final BeautyWebActivity.BeautyWebHolder holder;

    SaveHistoryRunnable(BeautyWebActivity.BeautyWebHolder beautyWebHolder) {
        this.holder = beautyWebHolder;
    }

    @Override
    public void run() {
        HistorysItem historyItem = new HistorysItem();
        historyItem.setReadTime(System.currentTimeMillis());
        historyItem.setTopic(this.holder.activity.topic);
        historyItem.setUrl(this.holder.activity.url);
        historyItem.setType("meinv");
        historyItem.setPreload(0);
        HistoryDao.getInstance(AppContext.getContext()).insert(historyItem);
    }
}
