/*
 * Static wrapper around the default shared preferences with one shared editor. init must run
 * before any other method, and later init calls are ignored. The put methods only stage changes in
 * the editor; nothing is written until commit, which saves synchronously.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);

            editor = preferences.edit();
        }
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);

    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /**
     * Writes every change staged since the last commit, whichever caller staged it.
     */
    public static void commit() {
        editor.commit();
    }
}
