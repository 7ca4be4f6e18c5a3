/*
 * Wraps one SharedPreferences file opened by name and mode: reads pass straight through, and
 * writes go through the returned editor, which the caller must apply or commit.
 */
package com.dortavia.android.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the app.
 */
public class DortaviaPreferences {
    private final SharedPreferences preferences;

    public DortaviaPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
