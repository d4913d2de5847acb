/*
 * Handles the image gallery's controls. The save button downloads the image at currentIndex, the
 * index kept by the page listener.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.Image;

class NewsDetailImageGalleryClickListener implements View.OnClickListener {
    final NewsDetailImageGalleryActivity activity;

    NewsDetailImageGalleryClickListener(NewsDetailImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_save:
                Image image = (Image) activity.imageList.get(activity.currentIndex);
                activity.imageSaver.downloadImage(image);
                break;
            default:
                // Any view other than the save button closes the gallery.
                activity.finish();
                break;
        }
    }
}
