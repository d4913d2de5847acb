/*
 * Receives each scroll change of an ObservableScrollView with its new and old offsets.
 */
package com.oa.eastfirst.ui.widget;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
