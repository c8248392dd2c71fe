/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.geometry;

public class Point {
    private final double latitude;
    private final double longitude;
    public Point() { this(0, 0); }
    public Point(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    @Override public String toString() { return "Point(" + latitude + ", " + longitude + ")"; }
}
