/*
 * A popup for dismissing a news item. initData fills it with one tappable reason per fixed string,
 * plus one naming the item's source, and showPopupWindow opens it under an anchor view. Tapping a
 * reason toggles it and switches the confirm label according to whether anything is selected.
 * Confirm passes the selected reasons, joined by commas, to the DeleteNewsListener and closes the
 * popup. Selections persist between shows until initData rebuilds the list.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭新闻的弹窗：选择不感兴趣的理由后确认，交给监听者删除这条新闻
 */
public class CloseNewsPopupView {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final View contentView;
    private final LinearLayout reasonLayout;
    private final TextView confirmView;
    /**
     * Holds the same views as reasonLayout, in the same order, and is cleared together with it, so
     * getSelectedReasons only sees the current reasons.
     */
    private final List<TextView> reasonViews = new ArrayList<TextView>();
    private DeleteNewsListener deleteNewsListener;

    public CloseNewsPopupView(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_news_close, null);
        reasonLayout = (LinearLayout) contentView.findViewById(R.id.ll_close_reasons);
        confirmView = (TextView) contentView.findViewById(R.id.tv_close_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the popup still closes and nothing is reported; with nothing
                // selected, an empty string is passed.
                if (deleteNewsListener != null) {
                    deleteNewsListener.deleteNews(getSelectedReasons());
                }
                popupWindow.dismiss();
            }
        });
        // Being focusable, together with outside touch and a background drawable, lets a tap
        // outside or the back key dismiss the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The reasons offered: the fixed ones, then the news item's source.
     */
    public void initData(NewsEntity entity) {
        // Clearing both the layout and the list first keeps repeated calls from adding duplicate
        // reasons.
        reasonLayout.removeAllViews();
        reasonViews.clear();
        String[] reasons = activity.getResources().getStringArray(R.array.close_news_reasons);
        for (String reason : reasons) {
            addReason(reason);
        }
        if (entity != null && !TextUtils.isEmpty(entity.getSource())) {
            // Added only when the source is non-empty; its text is the prefix string plus the
            // source, and selecting it reports that whole text.
            addReason(activity.getString(R.string.close_news_reason_source) + entity.getSource());
        }
        boolean night = BaseApplication.isNightMode;
        // The background follows the night flag at the time of this call, not at the time of
        // showing.
        contentView.setBackgroundResource(night ? R.color.close_popup_bg_night : R.color.close_popup_bg_day);
    }

    private void addReason(String reason) {
        TextView reasonView = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.item_close_news_reason, reasonLayout, false);
        reasonView.setText(reason);
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected flag is the only selection state; the label is recomputed
                // from all reasons after each toggle.
                v.setSelected(!v.isSelected());
                confirmView.setText(getSelectedReasons().length() > 0
                        ? R.string.close_news_confirm : R.string.close_news_not_interested);
            }
        });
        reasonViews.add(reasonView);
        reasonLayout.addView(reasonView);
    }

    /**
     * The chosen reasons joined by commas; empty when none was chosen.
     */
    private String getSelectedReasons() {
        StringBuilder builder = new StringBuilder();
        for (TextView reasonView : reasonViews) {
            if (reasonView.isSelected()) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                // With A, B and C shown and A and C selected, the result is "A,C".
                builder.append(reasonView.getText());
            }
        }
        return builder.toString();
    }

    /**
     * Shown just under the tapped view.
     */
    public void showPopupWindow(View anchor) {
        // The label is reset on each show, but selections from an earlier showing are not cleared
        // here.
        confirmView.setText(R.string.close_news_not_interested);
        popupWindow.showAsDropDown(anchor);
    }

    public void setDeleteNewsListener(DeleteNewsListener listener) {
        deleteNewsListener = listener;
    }

    public interface DeleteNewsListener {
        /**
         * Receives the comma-joined selected reasons, or an empty string when none was chosen.
         */
        void deleteNews(String reason);
    }
}
