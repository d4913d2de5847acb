/*
 * Reports a loaded list of first-level subscription entries, or a failure.
 */
package com.oa.eastfirst.callback;

import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;

import java.util.ArrayList;

public interface SubscribeDataCallback {
    void onSuccess(ArrayList<SubscribeFirstLevelInfo> list);

    void onFailure();
}
