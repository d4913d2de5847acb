/*
 * Forwards a feed click to the fragment's presenter as a "click" ad event. The payload is cast to
 * NewsEntity, so any other type throws ClassCastException.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.view.OnClickListener;

class NewsItemClickListener implements OnClickListener {
    final NewsFragment fragment;
    NewsItemClickListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onClick(View view, Object obj) {
        NewsEntity entity = (NewsEntity) obj;
        fragment.presenter.reportAdEvent("click", entity);
    }
}
