package com.oa.eastfirst.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NewsSearchEditorActionListener implements TextView.OnEditorActionListener {
    final NewsSearchActivity activity;

    NewsSearchEditorActionListener(NewsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The send action or any Enter key event starts a search; event can be null, hence the check.
        if (((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            activity.prepareSearch();
            activity.searchController.refreshSearchParams(activity.searchController.keyWords, "", "", "");
            activity.searchController.doSearch(false);
        }
        // The event is not consumed, so default editor handling also runs.
        return false;
    }
}
