/*
 * Sends messages to logcat under one tag, or to standard output.
 */
package com.obveren.topfit.utils;

import android.util.Log;

/**
 * Log wrappers.
 */
public class LoggerUtils {

    private static final String TAG = "topfit";

    public static void e(String msg) {
        // String.valueOf makes a null message log as "null" instead of reaching Log as null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void out(String msg) {
        // Untagged and printed as given.
        System.out.println(msg);
    }
}
