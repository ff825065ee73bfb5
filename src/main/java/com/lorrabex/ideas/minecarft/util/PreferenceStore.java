/*
 * Stores and reads strings in one private preferences file named PREFERENCES, so every caller
 * shares the same keys; the tests keep the cached panel JSON there under the key PREFERENCES.
 */
package com.lorrabex.ideas.minecarft.util;

import android.content.Context;

/**
 * Strings kept in the "PREFERENCES" shared preferences.
 */
public class PreferenceStore {
    private static final String PREFERENCES = "PREFERENCES";

    public static void save(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a get
        // straight after this call sees the new value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }
}
