package com.syvonia.vpnapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvonia.vpn.app.R;

/**
 * Singleton over one private SharedPreferences file, named by R.string.prefs.
 */
public class AppPreferences {

    private static AppPreferences instance = null;
    static Context context;
    private SharedPreferences prefs;

    private AppPreferences() {
        // Constructor of AppPreferences
    }

    /**
     * Returns the single AppPreferences instance, creating it on first use.
     * @param context   context used to open the preferences file.
     * @return          object of AppPreference class
     */
    public static AppPreferences getInstance(Context context) {
        // Only the context from the first call is used. Later calls ignore their argument and
        // return the same instance.
        if (instance == null) {
            instance = new AppPreferences();
            if (instance.prefs == null) {
                AppPreferences.context = context;
                instance.prefs = context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE);
            }
        }
        return instance;
    }



    /**
     * Method to retrieve boolean data from the app's shared preferences
     * @param key       Key to retrieve data
     */
        public boolean getBoolean(String key) {
            // An absent key reads as false.
            return prefs.getBoolean(key, false);
        }

    /**
     * Method to retrieve boolean data from the app's shared preferences with default value
     * @param key           Key to retrieve data
     * @param defaultValue  Default Value of preference
     */
    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Method to retrieve string data from the app's shared preferences
     * @param key       Key to retrieve data
     */
    public String getString(String key) {
        // An absent key returns the text of the key_not_found string resource. A caller testing
        // for absence must compare against that same text.
        return prefs.getString(key, App.getInstance().getString(R.string.key_not_found));
    }

    /**
     * Method to retrieve string data from the app's shared preferences with default value
     * @param key           Key to retrieve data
     * @param defaultValue  Default Value of preference
     */
    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Method to write boolean data in the app's shared preferences
     * @param key       Key to store data
     * @param value     boolean data to store
     */
    public void putBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously. Later reads through the same SharedPreferences
        // object see the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Method to write string data in the app's shared preferences
     * @param key       Key to store data
     * @param value     String data to store
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

}
