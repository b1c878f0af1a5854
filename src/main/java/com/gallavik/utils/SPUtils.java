/*
 * Reads and writes typed values in the app's private "gallavik" preferences file, fetching the
 * file through Xlab's context on each call. Writes use apply(), so a read right after sees the new
 * value while the disk write finishes in the background.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavik.Xlab;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class SPUtils {
    /**
     * The file is not cached here, so Xlab.getContext() must already return a context before any
     * read or write.
     */
    private static SharedPreferences sp() {
        return Xlab.getContext().getSharedPreferences("gallavik", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key stored under another type throws ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static String getString(String key) {
        // An absent key reads as the empty string, not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
