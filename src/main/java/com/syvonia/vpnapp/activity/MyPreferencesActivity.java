package com.syvonia.vpnapp.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.appcompat.app.AppCompatDelegate;

import com.syvonia.vpn.app.R;

/**
 * Settings: the dark-mode setting, stored as "isNightMode" in the app's preferences file, the
 * value Home's switch sets. A change applies the mode as Home's switch does.
 */
public class MyPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getString(R.string.prefs));
        addPreferencesFromResource(R.xml.preferences);
        findPreference("isNightMode").setOnPreferenceChangeListener((preference, value) -> {
            AppCompatDelegate.setDefaultNightMode((Boolean) value
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            return true;
        });
    }
}
