/*
 * Base class for typed access to named SharedPreferences files. Subclasses pass the context, file
 * name and key on every call. Each write is queued with apply, so it returns before the value
 * reaches disk.
 */
package com.belvavio.aroma.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private SharedPreferences getPreferences(Context context, String prefsFile) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }

    protected void putStringPreference(Context context, String prefsFile, String key, String value) {
        getPreferences(context, prefsFile).edit().putString(key, value).apply();
    }

    protected String getStringPreference(Context context, String prefsFile, String key) {
        // A missing key reads as "", 0 or false in the getters, which cannot be told apart from
        // those same values stored explicitly.
        return getPreferences(context, prefsFile).getString(key, "");
    }

    protected void putIntegerPreference(Context context, String prefsFile, String key, int value) {
        getPreferences(context, prefsFile).edit().putInt(key, value).apply();
    }

    protected int getIntegerPreference(Context context, String prefsFile, String key) {
        return getPreferences(context, prefsFile).getInt(key, 0);
    }

    protected void putBooleanPreference(Context context, String prefsFile, String key, boolean value) {
        getPreferences(context, prefsFile).edit().putBoolean(key, value).apply();
    }

    protected boolean getBooleanPreference(Context context, String prefsFile, String key) {
        return getPreferences(context, prefsFile).getBoolean(key, false);
    }

    /**
     * After removal the key reads as its getter's default again.
     */
    protected void removePreference(Context context, String prefsFile, String key) {
        getPreferences(context, prefsFile).edit().remove(key).apply();
    }
}
