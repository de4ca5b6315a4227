/*
 * Keeps one shared server list in a singleton created when the class loads. Until load runs,
 * getCountries returns an empty list. load replaces it with the list Gson parses from the asset.
 */
package com.syvonia.vpnapp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvonia.vpnapp.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The server list the app shows, loaded by LoaderActivity from assets/servers.json.
 */
public class AppData {
    private static final AppData instance = new AppData();
    private List<Country> countries = new ArrayList<>();

    public static AppData getInstance() {
        return instance;
    }

    /**
     * If the asset is missing, readAsset returns null, and Gson returns null for null input, so
     * countries becomes null.
     */
    public void load(Context context) {
        countries = new Gson().fromJson(AssetUtils.readAsset("servers.json", context),
                new TypeToken<ArrayList<Country>>() {
                }.getType());
    }

    public List<Country> getCountries() {
        return countries;
    }
}
