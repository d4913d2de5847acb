/*
 * A tab made of a text view with a small dot at its top-right corner. Text methods go to the inner
 * TextView, while the dot's color and visibility are set on their own. mIndex is a public field
 * that callers assign and getIndex reads.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

/**
 * 频道标签：文字加右上角小红点
 */
public class MyRelativelayout extends RelativeLayout {

    /**
     * Defaults to 0 until a caller assigns it.
     */
    public int mIndex;

    private TextView mTextView;
    private View mDotView;

    public MyRelativelayout(Context context) {
        // Delegates so that every instance inflates its children.
        this(context, null);
    }

    public MyRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated children to this view, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_withdot, this, true);
        mTextView = (TextView) findViewById(R.id.tv_tab);
        mDotView = findViewById(R.id.iv_dot);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setSingleLine() {
        mTextView.setSingleLine();
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * 1 日间红点，2 夜间红点
     */
    public void setDotColor(int type) {
        // Any value other than 2, for example 0 or 1, gives the day dot.
        mDotView.setBackgroundResource(type == 2 ? R.drawable.tab_dot_night : R.drawable.tab_dot_day);
    }

    public void setDotVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden dot takes no space.
        mDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
