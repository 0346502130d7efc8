/*
 * Settings are stored as strings in the "prefs" file. LoadPref parses them as int, so a missing
 * key reads as 0 and a non-numeric value throws NumberFormatException. init must run first, as App
 * does.
 */
package com.telrano.gif_yns;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in SharedPreferences; App hands it the Context at start. */
public class prefloader {
    static Context context;

    public static void init(Context context) {
        prefloader.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static int LoadPref(String key) {
        return Integer.parseInt(prefs().getString(key, "0"));
    }

    public static void SavePref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
