/*
 * Exposes the header's current visible height as a public getter, with all other behavior
 * inherited unchanged from XListView.
 */
package com.oa.eastfirst.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人中心的动态列表：可读出下拉头当前露出的高度
 */
public class XListViewForPersonCenter extends XListView {

    public XListViewForPersonCenter(Context context) {
        super(context);
    }

    public XListViewForPersonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewForPersonCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero when the header is closed; the height grows while pulled or refreshing.
     */
    public int getHeadVisibleHeight() {
        return getHeaderVisibleHeight();
    }
}
