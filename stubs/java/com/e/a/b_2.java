package com.e.a;

import android.content.Context;

/**
 * Stand-in for the statistics SDK's entry class (obfuscated b_2): a(flag) is its debug switch,
 * c(ctx) starts it. It records the calls and sends nothing.
 */
public class b_2 {
    private static boolean debug;
    private static Context context;

    public static void a(boolean enabled) {
        debug = enabled;
    }

    public static void c(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
