/*
 * Shows a SearchView in the content frame with the pager title hidden, and on every initData
 * resets it, applies night styling, loads hot words and hides its left title-bar button.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.view.SearchView;

public class SearchPager extends BasePager {

    private Activity activity;
    private SearchView searchView;

    public SearchPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initData() {
        rl_title.setVisibility(View.GONE);
        // Only the first call creates and attaches the view; the setup steps below run on every
        // call.
        if (searchView == null) {
            searchView = new SearchView(activity);
            fl_content.addView(searchView);
        }
        searchView.init(0, 0);
        searchView.updateNightView();
        searchView.initHotWords();
        searchView.imgbtn_titlebar_left.setVisibility(View.GONE);
    }

    public void updateNight() {
        if (null != searchView) {
            searchView.updateNightView();
        }
    }
}
