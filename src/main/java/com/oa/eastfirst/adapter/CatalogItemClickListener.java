/*
 * Forwards a tap on a search result row to the adapter's item listener, with that row's catalog.
 * setOnCatalogClickListener must be called before any row is tapped.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.SubscribtCatalogInfo;

class CatalogItemClickListener implements View.OnClickListener {
    final CatalogSearchAdapter adapter;
    final SubscribtCatalogInfo catalog;

    CatalogItemClickListener(CatalogSearchAdapter adapter, SubscribtCatalogInfo catalog) {
        this.adapter = adapter;
        this.catalog = catalog;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onClick(v, catalog);
    }
}
