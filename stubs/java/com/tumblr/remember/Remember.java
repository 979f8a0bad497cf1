/*
 * Stand-in for the "Remember" key-value library (com.tumblr.remember), which no package registry
 * serves. A small working replacement written from the app's callers, not the maker's code: static
 * get/put over one SharedPreferences file chosen by init(). A put is seen at once by the next get,
 * because SharedPreferences.apply() updates the in-memory values before it writes the file.
 */
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public final class Remember {

    private static SharedPreferences prefs;

    private Remember() {
    }

    /** Opens the preferences file that every later get and put uses. */
    public static synchronized void init(Context context, String fileName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("Remember.init(Context, String) was not called");
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }
}
