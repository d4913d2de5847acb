package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.ImageView;

import com.oa.eastfirst.domain.BeautyInfo;

/**
 * Forwards the tap on the favorite icon to the adapter, which adds or removes the favorite.
 */
class FavoriteClickListener implements View.OnClickListener {
    final BeautyListAdapter adapter;
    final BeautyInfo beauty;
    final ImageView icon;

    FavoriteClickListener(BeautyListAdapter adapter, BeautyInfo beauty, ImageView icon) {
        this.adapter = adapter;
        this.beauty = beauty;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleFavorite(beauty, icon);
    }
}
