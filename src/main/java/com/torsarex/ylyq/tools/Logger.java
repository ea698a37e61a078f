package com.torsarex.ylyq.tools;

import android.util.Log;

/**
 * Logging through android.util.Log, under the tag "ylyq" when none is given.
 */
public class Logger {

    private static final String TAG = "ylyq";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
