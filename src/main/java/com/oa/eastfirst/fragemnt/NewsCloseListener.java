/*
 * Opens the close-news popup when a child view of a feed row is clicked. Each click builds a new
 * popup and stores it on the fragment. The popup is filled with the entity and shown anchored to
 * the clicked view. It then gets a DeleteNewsCallback that remembers the row's position and
 * entity.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.adapter.NewsListAdapter;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.view.CloseNewsPopupView;

/**
 * News feed close listener
 */
class NewsCloseListener implements NewsListAdapter.OnChildClickListener {
    final NewsFragment fragment;
    NewsCloseListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onChildClick(View view, int position, NewsEntity entity) {
        fragment.closePopup = new CloseNewsPopupView(fragment.activity);
        fragment.closePopup.initData(entity);
        fragment.closePopup.showPopupWindow(view);
        fragment.closePopup.setDeleteNewsListener(new DeleteNewsCallback(this, position, entity));
    }
}
