/*
 * Stores the four corners of a latitude/longitude box as plain doubles and turns them into an
 * osmdroid BoundingBox for the OSM map.
 */
package ru.gardavex.main.map.osm;

import org.osmdroid.util.BoundingBox;

/**
 * Latitude/longitude box of the drawn sections, bounds inclusive.
 */
public class GeoRange {

    private final double minLat;
    private final double minLng;
    private final double maxLat;
    private final double maxLng;

    public GeoRange(double minLat, double minLng, double maxLat, double maxLng) {
        this.minLat = minLat;
        this.minLng = minLng;
        this.maxLat = maxLat;
        this.maxLng = maxLng;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLng() {
        return minLng;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLng() {
        return maxLng;
    }

    /**
     * osmdroid's BoundingBox takes north, east, south, west, so the max latitude and longitude go
     * first and the mins last.
     */
    public BoundingBox toBoundingBox() {
        return new BoundingBox(maxLat, maxLng, minLat, minLng);
    }
}
