package com.gallavik.utils;

import android.util.Log;

/**
 * Log lines go out when the "Xlab" tag is loggable at DEBUG level (setprop log.tag.Xlab DEBUG);
 * the leading boolean forces a line out whatever that setting is.
 */
public class LogUtils {
    private static final String TAG = "Xlab";

    public static void d(String msg) {
        d(false, msg);
    }

    public static void d(boolean force, String msg) {
        if (force || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(false, msg);
    }

    public static void e(boolean force, String msg) {
        if (force || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.e(TAG, msg);
        }
    }
}
