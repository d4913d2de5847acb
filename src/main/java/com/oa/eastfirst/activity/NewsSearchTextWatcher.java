/*
 * Reacts to edits in the search input by choosing which search view to show. Only afterTextChanged
 * does anything.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.oa.eastfirst.util.AppContext;

class NewsSearchTextWatcher implements TextWatcher {
    final NewsSearchActivity activity;

    NewsSearchTextWatcher(NewsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit hides the keyboard and resets the action button to the search label, which
        // NewsSearchButtonClickListener checks.
        AppContext.hideSoftKeyboard(activity.searchInput);
        activity.actionButton.setText("搜索");
        // Empty text goes back to view state 2 and stops handling results. Non-empty text shows
        // state 7 and filters the catalog adapter, if one exists, by the typed string.
        if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(s.toString())) {
            activity.searchController.refreshView(2);
            activity.searchController.needDisposeSearchResult = false;
        } else {
            activity.searchController.refreshView(7);
            if (activity.searchController.searchCatalogAdapter != null) {
                activity.searchController.searchCatalogAdapter.getFilter().filter(s.toString());
            }
        }
    }
}
