package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (obfuscated c_2): a() is the instance, a(ctx) turns
 * the push service on and b(ctx) turns it off. There is no push service here; it only keeps which
 * was asked, and no push arrives.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private boolean turnedOn;

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
        turnedOn = true;
    }

    public void b(Context context) {
        turnedOn = false;
    }
}
