/*
 * Long-press handler for the article WebView that offers to save the image under the finger. It
 * reads the WebView's hit-test result. For image hits (type 5, or 8 for an image inside a link) it
 * builds a dialog at the bottom of the screen from the save layout and colours it for night or day
 * mode. Its cancel button gets a DismissClickListener and its save button an ActionClickListener,
 * which is given the image URL. The dialog and its inflated view are stored on NewsDetailPresenter
 * as imageSaveDialog and imageSaveView.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContext;

class ImageLongClickListener implements View.OnLongClickListener {
    final NewsDetailPresenter presenter;

    ImageLongClickListener(NewsDetailPresenter newsDetailPresenter) {
        this.presenter = newsDetailPresenter;
    }

    public boolean onLongClick(View view) {
        boolean ret = false;
        int type = 0;
        // The listener must be attached to a WebView; any other view fails this cast with a
        // ClassCastException.
        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
        if (result != null) {
            type = result.getType();
            // 0 为未知类型，不处理
            if (type != 0) {
                switch (type) {
                    case 5:// 图片类型
                    case 8:// 带链接图片类型
                    {
                        // For these two hit types getExtra returns the image URL, which is the
                        // value the save action receives.
                        String url = result.getExtra();

                        // A new Dialog is built on every long press and replaces the presenter's
                        // previous reference.
                        presenter.imageSaveDialog = new Dialog(presenter.context, R.style.WeslyDialog);
                        presenter.imageSaveView = LayoutInflater.from(presenter.context).inflate(R.layout.pupwindow_pictrue_longclick_save, null);
                        presenter.imageSaveDialog.setContentView(presenter.imageSaveView);
                        LinearLayout ll_bg = (LinearLayout) presenter.imageSaveView.findViewById(R.id.ll_bg);
                        View view_line = presenter.imageSaveView.findViewById(R.id.view_line);
                        TextView tv_cancle = (TextView) presenter.imageSaveView.findViewById(R.id.tv_cancle);
                        TextView tv_save_pic = (TextView) presenter.imageSaveView.findViewById(R.id.tv_pictrue_save);
                        // isNightMode selects the night colours here. The same flag picks
                        // dayMode in ShareUrlCallback.
                        if (BaseApplication.isNightMode) {
                            ll_bg.setBackgroundResource(R.color.news_detail_titlebar_night);
                            view_line.setBackgroundResource(R.color.common_line_night);
                            tv_cancle.setTextColor(AppContext.getColor(R.color.common_text_black_night));
                            tv_save_pic.setTextColor(AppContext.getColor(R.color.common_text_black_night));
                        } else {
                            ll_bg.setBackgroundResource(R.color.tab_text_color_selected_day);
                            view_line.setBackgroundResource(R.color.channel_btn_bg_bound);
                            tv_cancle.setTextColor(AppContext.getColor(R.color
                                    .font_list_item_title_day));
                            tv_save_pic.setTextColor(AppContext.getColor(R.color
                                    .font_list_item_title_day));
                        }
                        tv_cancle.setOnClickListener(new DismissClickListener(
                                this));
                        tv_save_pic.setOnClickListener(new ActionClickListener(
                                this, url));

                        // The window is set up after setContentView and before show, so the
                        // animation, bottom gravity and full-width layout already apply the first
                        // time it appears.
                        Window window = presenter.imageSaveDialog.getWindow();
                        window.setWindowAnimations(R.style.AnimBottom); //设置窗口弹出动画
                        window.setGravity(Gravity.BOTTOM); //设置对话框置底部显示
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        presenter.imageSaveDialog.setCanceledOnTouchOutside(true);
                        presenter.imageSaveDialog.show();
                        break;
                    }
                    default:
                        break;
                }
                // Every non-zero hit type consumes the long press, even when no dialog was built,
                // so the WebView's default long-press handling is skipped; only type 0 or a null
                // result returns false.
                ret = true;
            }
        }
        return ret;
    }
}
