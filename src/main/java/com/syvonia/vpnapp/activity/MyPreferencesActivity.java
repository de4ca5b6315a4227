package com.syvonia.vpnapp.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.syvonia.vpn.app.R;

/**
 * Settings: the dark-mode setting, stored as "isNightMode" in the app's preferences file, the
 * value Home's switch sets.
 */
public class MyPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getString(R.string.prefs));
        addPreferencesFromResource(R.xml.preferences);
    }
}
