/*
 * Base64-encodes bytes into one line without line breaks.
 */
package com.oa.eastfirst.util;

import android.util.Base64;

/**
 * 编码工具
 */
public class CryptoUtil {
    /** Base64 编码 (不换行) */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
