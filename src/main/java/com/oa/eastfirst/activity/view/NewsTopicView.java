/*
 * Topic screen contract on top of BaseView: a loading pair, plus showTopic with the items, a title
 * and an image.
 */
package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.base.BaseView;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

public interface NewsTopicView extends BaseView {
    public void showLoading();

    public void showTopic(List<NewsEntity> entityList, String mContentTitle, String mContentImg);

    public void hideLoading2();

}
