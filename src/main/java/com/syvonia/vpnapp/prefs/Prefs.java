package com.syvonia.vpnapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.App;

/**
 * Static access to the same preferences file as AppPreferences (named by R.string.prefs), so a
 * value written through one is read through the other.
 */
public class Prefs {

    private static SharedPreferences prefs() {
        Context context = App.getAppContext();
        return context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // An absent key reads as "".
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // An absent key reads as 0.
    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
