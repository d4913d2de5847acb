/*
 * A full-size overlay that switches between a loading panel with an animated image and an error
 * panel with a message, and hides itself once loading succeeds. The constructor inflates the
 * layout, applies the day or night colours and starts in the loading state. The error states make
 * the whole view clickable so that a click listener set by the caller can retry. onLoading turns
 * clickability off again.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 页面加载状态：加载中、加载完成（隐藏）、无网络、无数据；出错时点击由使用者重试
 */
public class LoadingView extends FrameLayout {

    private View mLoadingLayout;
    private ImageView mLoadingImage;
    private View mErrorLayout;
    private TextView mErrorText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout and
        // the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mLoadingImage = (ImageView) findViewById(R.id.iv_loading);
        mErrorLayout = findViewById(R.id.layout_loading_error);
        mErrorText = (TextView) findViewById(R.id.tv_loading_error);
        updateNightView();
        onLoading();
    }

    public void onLoading() {
        setVisibility(View.VISIBLE);
        // While loading the view is not clickable, so taps during a load do not reach the caller's
        // retry listener.
        setClickable(false);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        setAnimationRunning(true);
    }

    public void onLoadingSucess() {
        setAnimationRunning(false);
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space; onLoading or an
        // error state makes it visible again.
        setVisibility(View.GONE);
    }

    public void onNonetwork() {
        showError(R.string.loadingview_no_network);
    }

    public void onNoDate() {
        showError(R.string.loadingview_no_data);
    }

    /**
     * Both error states share this path: the animation stops, the view becomes clickable and only
     * the error panel is shown, with the given string resource as its text.
     */
    private void showError(int textResId) {
        setAnimationRunning(false);
        setVisibility(View.VISIBLE);
        setClickable(true);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorText.setText(textResId);
    }

    public void updateNightView() {
        boolean night = BaseApplication.isNightMode;
        setBackgroundResource(night ? R.color.loadingview_bg_night : R.color.loadingview_bg_day);
        mErrorText.setTextColor(getResources().getColor(night ? R.color.loadingview_text_night : R.color.loadingview_text_day));
    }

    /**
     * Only an AnimationDrawable background of the image is started or stopped. With any other
     * background the states still switch, just without animation.
     */
    private void setAnimationRunning(boolean running) {
        Drawable background = mLoadingImage.getBackground();
        if (background instanceof AnimationDrawable) {
            if (running) {
                ((AnimationDrawable) background).start();
            } else {
                ((AnimationDrawable) background).stop();
            }
        }
    }
}
