/*
 * View contract for showing a page of news and reacting to page changes.
 */
package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

public interface NewsPageView {
    void showPage(List<NewsEntity> newsEntityList);
    void onPageChanged(int position);
}
