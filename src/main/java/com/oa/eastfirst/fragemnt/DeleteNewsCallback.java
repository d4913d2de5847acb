/*
 * Handles the delete choice from the close-news popup for one feed row. It removes the row at the
 * captured position from the fragment's list, redraws the adapter and shows a toast. It then gives
 * the presenter the position, entity, channel type and reason before asking it to remove the
 * entity. All state is reached through the NewsCloseListener's fragment.
 */
package com.oa.eastfirst.fragemnt;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.oa.eastfirst.view.CloseNewsPopupView;

class DeleteNewsCallback implements CloseNewsPopupView.DeleteNewsListener {
    final NewsCloseListener closeListener;
    final int position;
    final NewsEntity entity;

    DeleteNewsCallback(NewsCloseListener closeBtnClick, int adapterPosition, NewsEntity newsEntity) {
        this.closeListener = closeBtnClick;
        this.position = adapterPosition;
        this.entity = newsEntity;
    }

    @Override
    public void deleteNews(String reason) {
        // Report stat
        UsageReporter.reportStats("163", null);
        // Delete news
        closeListener.fragment.newsList.remove(position);
        // The adapter is notified after the removal so the list view redraws without the row.
        closeListener.fragment.adapter.notifyDataSetChanged();
        // Tip
        AppContext.showToast(closeListener.fragment.activity.getResources().getString(R.string.close_popup_hint));
        // Close callback
        closeListener.fragment.presenter.reportNewsClick(position, entity, closeListener.fragment.channelInfo.getType(), reason);

        // Runs after reportNewsClick and gets the same entity object that was just removed from the
        // list.
        closeListener.fragment.presenter.removeNews(entity);
    }
}
