/*
 * Click and long-click callbacks, each given the touched NewsEntity.
 */
package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.NewsEntity;

public interface NewsEntityListener {
    public void onItemClick(NewsEntity entity);

    public void onItemLongClick(NewsEntity entity);
}
