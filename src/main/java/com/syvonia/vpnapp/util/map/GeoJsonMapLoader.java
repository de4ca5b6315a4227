/*
 * Parses a GeoJSON FeatureCollection from an asset and adds one mapsforge Polygon layer per
 * polygon to the given Layers. load walks the features array and sends a Polygon's coordinates
 * straight to addPolygon. A MultiPolygon's member polygons are added one by one, and other
 * geometry types are skipped. Each polygon gets fresh fill and border paints in the app's map
 * colours.
 */
package com.syvonia.vpnapp.util.map;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.util.AssetUtils;

import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Polygon;

/**
 * Draws the countries of a GeoJSON asset (Polygon and MultiPolygon features) as filled polygons.
 */
public class GeoJsonMapLoader {
    private final Context context;
    private final Layers layers;

    public GeoJsonMapLoader(Context context, Layers layers) {
        this.context = context;
        this.layers = layers;
    }

    public void load(String assetName) {
        // The whole file is parsed in memory at once, and its top level must be an object with a
        // features array.
        JsonObject collection = JsonParser.parseString(AssetUtils.readAsset(assetName, context)).getAsJsonObject();
        for (JsonElement feature : collection.getAsJsonArray("features")) {
            JsonObject geometry = feature.getAsJsonObject().getAsJsonObject("geometry");
            JsonArray coordinates = geometry.getAsJsonArray("coordinates");
            // The type is compared as an exact, case-sensitive string, so a "Point" or
            // "LineString" feature matches neither branch and draws nothing.
            if ("Polygon".equals(geometry.get("type").getAsString())) {
                addPolygon(coordinates);
            } else if ("MultiPolygon".equals(geometry.get("type").getAsString())) {
                // A MultiPolygon's coordinates hold an array of polygons, each an array of rings,
                // so each element has the shape addPolygon expects.
                for (JsonElement polygon : coordinates) {
                    addPolygon(polygon.getAsJsonArray());
                }
            }
        }
    }

    // Only the outer ring is drawn; GeoJSON positions are [longitude, latitude].
    private void addPolygon(JsonArray rings) {
        Polygon polygon = new Polygon(paint(R.color.mapLand, Style.FILL), paint(R.color.mapBorder, Style.STROKE),
                AndroidGraphicFactory.INSTANCE);
        for (JsonElement position : rings.get(0).getAsJsonArray()) {
            JsonArray lonLat = position.getAsJsonArray();
            // The order is swapped, so the position [13.4, 52.5] becomes LatLong(52.5, 13.4).
            polygon.addPoint(new LatLong(lonLat.get(1).getAsDouble(), lonLat.get(0).getAsDouble()));
        }
        // Each polygon becomes its own layer, added in file order.
        layers.add(polygon);
    }

    /**
     * Each call creates a new paint, so no two polygons share a paint object.
     */
    private Paint paint(int colorRes, Style style) {
        Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(style);
        paint.setStrokeWidth(1);
        return paint;
    }
}
