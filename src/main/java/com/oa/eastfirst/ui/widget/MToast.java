/*
 * Static helpers that all end in Toast.show. The resource and flag overloads funnel into the text
 * overload. The image variant inflates a custom layout with an icon and text.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

/**
 * 应用内统一的提示
 */
public class MToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        // getString throws Resources.NotFoundException for an unknown resId.
        showToast(context, context.getString(resId), duration);
    }

    /**
     * The flag is taken as the caller passes it; the toast is the same plain one.
     */
    public static void showToast(Context context, int resId, int duration, boolean flag) {
        showToast(context, resId, duration);
    }

    /**
     * 带图标的提示
     */
    public static void showToastWithImage(Context context, String text, int imageResId, int duration) {
        // The layout must contain iv_toast and tv_toast; with a null root, its root layout params
        // are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_image, null);
        ((ImageView) view.findViewById(R.id.iv_toast)).setImageResource(imageResId);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        // Built with new Toast instead of makeText, because the view is custom.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
