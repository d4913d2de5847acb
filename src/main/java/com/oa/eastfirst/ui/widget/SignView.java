/*
 * A horizontal row with a hidden small spinner and a text view, built in code. An internal click
 * handler forwards taps to the sign listener only while no sign-in is running. startSign and
 * stopSign set that flag, the spinner and the text. updateStatus then shows the result.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.util.AppContext;

/**
 * 新闻页上的签到按钮: 点击后显示进度 (startSign), 结果回来后停止 (stopSign) 并显示签到状态.
 */
public class SignView extends LinearLayout {

    private TextView signText;
    private ProgressBar progress;
    private OnClickListener signClickListener;
    /**
     * True from startSign until stopSign; taps in that window are dropped.
     */
    private boolean signing;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Small spinner, hidden until startSign.
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        addView(progress);
        signText = new TextView(context);
        signText.setText(R.string.sign_now);
        addView(signText);
        // Registered with super so the guard always runs; a later setOnClickListener call would
        // replace it, so callers use setOnSignClickListener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 签到进行中不重复提交
                if (!signing && signClickListener != null) {
                    signClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnSignClickListener(OnClickListener listener) {
        signClickListener = listener;
    }

    public void startSign() {
        signing = true;
        progress.setVisibility(View.VISIBLE);
        signText.setText(R.string.signing);
    }

    /**
     * Resets the text to sign_now, so updateStatus must be called after stopSign to show the
     * result.
     */
    public void stopSign() {
        signing = false;
        progress.setVisibility(View.GONE);
        signText.setText(R.string.sign_now);
    }

    public void updateStatus(SignEntity entity) {
        // A null entity, or one not signed today, shows the sign prompt.
        if (entity != null && entity.isToday_signed()) {
            // sign_done is a format string filled with today's bonus.
            signText.setText(getContext().getString(R.string.sign_done, entity.getToday_get_bonus()));
        } else {
            signText.setText(R.string.sign_now);
        }
    }

    public void updateNightView(boolean night) {
        // Night mode uses tab_title_night, day mode bg_news_day; only the text color changes.
        signText.setTextColor(AppContext.getColor(night ? R.color.tab_title_night : R.color.bg_news_day));
    }
}
