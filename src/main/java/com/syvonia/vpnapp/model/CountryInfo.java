/*
 * Holds one country's code, name and coordinates. Gson fills the fields by reflection, so their
 * names must match the JSON keys.
 */
package com.syvonia.vpnapp.model;

/**
 * A country's map position, read by Gson from assets/countries.json.
 */
public class CountryInfo {
    private String code;
    private String name;
    private double latitude;
    private double longitude;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
