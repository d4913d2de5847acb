/*
 * Passes a click on to the gallery adapter's itemClickListener together with the ActivityEntity
 * this listener was built for, so one shared handler learns which entity was tapped.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.ActivityEntity;

class ImageGalleryClickListener implements View.OnClickListener {
    final ActivityEntity entity;
    final ImageGalleryActivityAdapter adapter;


    ImageGalleryClickListener(ImageGalleryActivityAdapter adapter, ActivityEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override public void onClick(View v) {
       adapter.itemClickListener.onClick(v, entity);
    }

}
