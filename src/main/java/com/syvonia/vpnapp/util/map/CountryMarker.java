package com.syvonia.vpnapp.util.map;

import com.syvonia.vpnapp.model.Country;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * A map marker that knows the server country it stands for.
 */
public class CountryMarker extends Marker {
    private final Country country;

    public CountryMarker(LatLong latLong, Bitmap bitmap, int horizontalOffset, int verticalOffset, Country country) {
        super(latLong, bitmap, horizontalOffset, verticalOffset);
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    // True when the tap falls on the marker's bitmap drawn at viewPosition.
    public boolean isTapInside(Point viewPosition, Point tapPoint) {
        return contains(viewPosition, tapPoint);
    }
}
