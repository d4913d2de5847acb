/*
 * Wraps one CacheStore.saveObject call in a Runnable so that a cache write can be handed to a
 * worker thread. All four values are fixed at construction.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import com.oa.eastfirst.domain.InformationEntity;
import com.cyralin.common.utils.CacheStore;

class CacheSaveTask implements Runnable {

    private final Context context;
    private final InformationEntity informationEntity;
    private final String requestType;
    private final String sourceTag;

    CacheSaveTask(Context context,String requestType,String sourceTag,
                         InformationEntity informationEntity) {
        this.context = context;
        this.requestType=requestType;
        this.sourceTag=sourceTag;
        this.informationEntity = informationEntity;
    }
    @Override
    public void run() {
        // The requestType and sourceTag pair is the key that InformationApi.readCachedInformation
        // uses to read the entry back.
        CacheStore.saveObject(context, requestType, sourceTag, informationEntity);
    }
}
