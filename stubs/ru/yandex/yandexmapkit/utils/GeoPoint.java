/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.utils;

public class GeoPoint {
    private double lat;
    private double lon;
    public GeoPoint() { }
    public GeoPoint(double lat, double lon) { this.lat = lat; this.lon = lon; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public void setLat(double lat) { this.lat = lat; }
    public void setLon(double lon) { this.lon = lon; }
    @Override public String toString() { return "GeoPoint(" + lat + ", " + lon + ")"; }
}
