/*
 * Builds a title-less loading dialog from the WProgressDialogStyle theme and the
 * widget_progressdialog layout, which a touch outside it cannot dismiss; setMessage then writes
 * into that layout's tv_msg text.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

/**
 * 加载中的进度对话框
 */
public class WProgressDialog extends Dialog {

    public WProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static WProgressDialog createDialog(Context context) {
        WProgressDialog dialog = new WProgressDialog(context, R.style.WProgressDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_progressdialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        // Looks up tv_msg on every call, so it needs the content view that createDialog sets.
        TextView messageView = (TextView) findViewById(R.id.tv_msg);
        messageView.setText(message);
    }
}
