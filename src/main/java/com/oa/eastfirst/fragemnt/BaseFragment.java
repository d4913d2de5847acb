package com.oa.eastfirst.fragemnt;

import android.support.v4.app.Fragment;

/**
 * A channel page of the news and video tabs. The tab views call refresh() on the page shown.
 */
public class BaseFragment extends Fragment {

	/** Reloads the page through its loading state. */
	public void refresh() {
		showLoading();
	}

	/** Shows the page's loading state; a page without one does nothing. */
	public void showLoading() {
	}
}
