/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * HashUtil names the app's own cache directory.
 */
package com.cyralin.common.utils;

import android.content.Context;

import java.io.File;

public class HashUtil {

    /** The app's files directory as a path ending with a separator. */
    public static String getCacheDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
