/*
 * Row click handler for the subscription catalog list; it keeps the adapter and the row's entry
 * fixed at bind time and, on tap, asks the adapter to open that entry's sub-catalog.
 */
package com.oa.eastfirst.adapter.subscribe;

import android.view.View;

import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;

class ItemClickListener implements View.OnClickListener{

    final SubscribeSecondLevelInfo info;
    final SubscribeCatalogAdapter  adapter;

    ItemClickListener(SubscribeCatalogAdapter adapter,SubscribeSecondLevelInfo info){

        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {

        adapter.openSubcatalog(info);
    }
}
