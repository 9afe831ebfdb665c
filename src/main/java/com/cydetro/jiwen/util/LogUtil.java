/*
 * Writes error-level log lines, under a fixed tag when the caller gives none.
 */
package com.cydetro.jiwen.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "jiwen";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as "null".
        Log.e(tag, String.valueOf(msg));
    }
}
