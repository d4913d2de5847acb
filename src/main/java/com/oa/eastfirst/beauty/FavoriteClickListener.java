/*
 * Forwards a favorite-icon tap to the adapter's toggleFavorite with the row's entity and icon, so
 * the adapter's success callbacks can redraw that same icon.
 */
package com.oa.eastfirst.beauty;

import android.view.View;
import android.widget.ImageView;

import com.oa.eastfirst.domain.NewsEntity;

class FavoriteClickListener implements View.OnClickListener {
    final ImageView icon;
    final NewsEntity entity;
    final BeautyListAdapter adapter;

    FavoriteClickListener(BeautyListAdapter adapter, NewsEntity entity, ImageView icon) {
        this.adapter = adapter;
        this.entity = entity;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        adapter.toggleFavorite(entity, icon);
    }
}
