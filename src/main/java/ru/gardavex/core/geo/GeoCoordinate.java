/*
 * Immutable latitude and longitude pair read by GeoUtil.distance; the constructor takes any
 * doubles without range checks, so -91 or 200 degrees are stored as given.
 */
package ru.gardavex.core.geo;

/**
 * A point in degrees (WGS 84).
 */
public class GeoCoordinate {

    private final double latitude;
    private final double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "GeoCoordinate{" + latitude + ", " + longitude + "}";
    }
}
