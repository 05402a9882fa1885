package com.lantavel.template.cms;

import android.content.SharedPreferences;

/**
 * Writes preference changes without blocking the calling thread.
 */
public class SharedPreferencesCompat {

    /**
     * apply() changes the in-memory values at once and writes to disk in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
