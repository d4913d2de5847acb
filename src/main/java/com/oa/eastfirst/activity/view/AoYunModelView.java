/*
 * Callback through which an AoYunModelInfo is handed to its view.
 */
package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.bean.AoYunModelInfo;

public interface AoYunModelView {
    void showModel(AoYunModelInfo model);
}
