/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the map through the points given; it stays in the map's polylines until removed. */
public final class Polyline {
    private final List<Polyline> map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean geodesic;
    private boolean visible;

    /** Made by GoogleMap.addPolyline, which passes its polylines. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points); width = options.width; color = options.color;
        geodesic = options.geodesic; visible = options.visible;
    }
    public void remove() { map.remove(this); }
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isGeodesic() { return geodesic; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
