/*
 * Inflates the detail-page bottom bar into this layout and routes taps on the comment area, save
 * icon and share icon to one ButtonClickListener. The host sets the listener, pushes the comment
 * count as text and swaps the save icon when the saved state changes. After a theme switch the
 * host calls updateNightView, because the colours come from the static BaseApplication.isNightMode
 * flag only when that method runs. hideImageIcon collapses everything but the write-comment view.
 */
package com.oa.eastfirst.ui.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 详情页底部悬浮栏：写评论（点整条栏），评论数、收藏、分享按钮
 */
public class FloatingActionLayout extends LinearLayout {

    private TextView mWriteView;
    private View mCommentLayout;
    private TextView mCommentNumView;
    private ImageView mSaveView;
    private ImageView mShareView;
    private ButtonClickListener mButtonClickListener;

    public FloatingActionLayout(Context context) {
        this(context, null);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_floating_action, this, true);
        mWriteView = (TextView) findViewById(R.id.tv_fab_write);
        mCommentLayout = findViewById(R.id.layout_fab_comment);
        mCommentNumView = (TextView) findViewById(R.id.tv_fab_comment_num);
        mSaveView = (ImageView) findViewById(R.id.iv_fab_save);
        mShareView = (ImageView) findViewById(R.id.iv_fab_share);
        // One listener serves all three views and tells them apart by identity; taps before
        // setOnButtonClickListener, or after it is set to null, do nothing.
        OnClickListener buttonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonClickListener == null) {
                    return;
                }
                if (v == mCommentLayout) {
                    mButtonClickListener.onComment();
                } else if (v == mSaveView) {
                    mButtonClickListener.onSave();
                } else if (v == mShareView) {
                    mButtonClickListener.onShare();
                }
            }
        };
        mCommentLayout.setOnClickListener(buttonListener);
        mSaveView.setOnClickListener(buttonListener);
        mShareView.setOnClickListener(buttonListener);
        // Applies the current day or night colours once at construction; later mode changes need
        // another call.
        updateNightView();
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setCommentNum(String num) {
        // The count is shown exactly as passed, so any formatting, such as shortening large
        // numbers, is up to the caller.
        mCommentNumView.setText(num);
    }

    /**
     * true: the item is saved.
     */
    public void changeSaveBtnImage(boolean saved) {
        mSaveView.setImageResource(saved ? R.drawable.fab_icon_saved : R.drawable.fab_icon_save);
    }

    /**
     * Leaves only the write-comment bar.
     */
    public void hideImageIcon() {
        // GONE takes the views out of layout as well as hiding them; nothing here shows them
        // again.
        mCommentLayout.setVisibility(View.GONE);
        mSaveView.setVisibility(View.GONE);
        mShareView.setVisibility(View.GONE);
    }

    public void updateNightView() {
        boolean night = BaseApplication.isNightMode;
        setBackgroundResource(night ? R.color.fab_bg_night : R.color.fab_bg_day);
        mWriteView.setBackgroundResource(night ? R.drawable.fab_write_bg_night : R.drawable.fab_write_bg_day);
        mWriteView.setTextColor(getResources().getColor(night ? R.color.fab_text_night : R.color.fab_text_day));
    }

    public interface ButtonClickListener {
        void onComment();

        void onSave();

        void onShare();
    }
}
