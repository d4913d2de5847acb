/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * DrawableUtil makes the round-rect backgrounds of the list labels.
 */
package com.cyralin.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class DrawableUtil {

    /** A rectangle of the color with corners of radius px, drawn with alpha (0-255). */
    public static GradientDrawable createRoundRect(int color, int radius, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setAlpha(alpha);
        return drawable;
    }

    /** Sets drawable as the view's background. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
