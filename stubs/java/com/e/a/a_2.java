package com.e.a;

/**
 * Stand-in for the statistics SDK's config class (obfuscated a_2): a(channel) sets the channel the
 * statistics are filed under. It records it and sends nothing.
 */
public class a_2 {
    private static String channel;

    public static void a(String value) {
        channel = value;
    }
}
