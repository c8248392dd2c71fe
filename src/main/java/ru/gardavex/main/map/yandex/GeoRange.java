/*
 * Stores the four bounds of a latitude/longitude box and tests whether a Yandex GeoPoint lies
 * inside it. TrackOverlay uses this test to keep only segments with at least one end in range.
 */
package ru.gardavex.main.map.yandex;

import ru.yandex.yandexmapkit.utils.GeoPoint;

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
     * A null point is outside, and points on an edge count as inside. Example: box lat 55..56, lng
     * 37..38. The point (56.0, 37.5) is inside and (56.1, 37.5) is outside.
     */
    public boolean contains(GeoPoint point) {
        return point != null
                && point.getLat() >= minLat && point.getLat() <= maxLat
                && point.getLon() >= minLng && point.getLon() <= maxLng;
    }
}
