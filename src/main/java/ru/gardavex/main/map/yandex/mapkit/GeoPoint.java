/*
 * Holds a latitude and longitude in degrees that cannot change after construction; toString prints
 * latitude first, e.g. GeoPoint{55.7, 37.6}.
 */
package ru.gardavex.main.map.yandex.mapkit;

/**
 * A latitude/longitude pair in degrees.
 */
public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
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
        return "GeoPoint{" + latitude + ", " + longitude + '}';
    }
}
