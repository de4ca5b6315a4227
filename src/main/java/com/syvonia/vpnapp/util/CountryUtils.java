/*
 * Stores the connected country's name, not its code, under a single Prefs key. hasSavedCountry is
 * true once any non-empty name is stored. getRandomCountryName returns that same stored name, or
 * the empty default when none is stored.
 */
package com.syvonia.vpnapp.util;

import com.syvonia.vpnapp.model.Country;
import com.syvonia.vpnapp.prefs.Prefs;

/**
 * The country of the last connection, kept in Prefs for auto-connect.
 */
public class CountryUtils {
    private static final String SAVED_COUNTRY_KEY = "saved_country_name";

    public static void saveCountry(Country country) {
        Prefs.putString(SAVED_COUNTRY_KEY, country.getName());
    }

    public static boolean hasSavedCountry() {
        return !Prefs.getString(SAVED_COUNTRY_KEY).equals("");
    }

    public static String getRandomCountryName() {
        return Prefs.getString(SAVED_COUNTRY_KEY);
    }
}
