/*
 * One button serves two roles, chosen by its current label.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class NewsSearchButtonClickListener implements View.OnClickListener {
    final NewsSearchActivity activity;

    NewsSearchButtonClickListener(NewsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Source 4 also reports stat "67".
        if (activity.fromSource == 4) {
            UsageReporter.reportStats("67", null);
        }
        // When the label is the one NewsSearchTextWatcher sets, the click searches with the stored
        // keywords and empty extra parameters. Otherwise it clears the input, returns to view
        // state 2 and stops handling search results.
        if ("搜索".equals(activity.actionButton.getText().toString().trim())) {
            activity.prepareSearch();
            activity.searchController.refreshSearchParams(activity.searchController.keyWords, "", "", "");
            activity.searchController.doSearch(false);
        } else {
            activity.searchInput.setText("");
            activity.searchController.refreshView(2);
            activity.searchController.needDisposeSearchResult = false;
        }
    }
}
