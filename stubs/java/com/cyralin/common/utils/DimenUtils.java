/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * DimenUtils turns sp text sizes into pixels.
 */
package com.cyralin.common.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {

    /** A text size in sp to pixels: follows the density and the user's font scale. */
    public static float getTextSize(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
