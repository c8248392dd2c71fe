/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps.model;

import java.util.List;

/** A circle on the map; it stays in the map's circles until removed. */
public final class Circle {
    private final List<Circle> map;
    private LatLng center;
    private double radius;
    private final int fillColor, strokeColor;
    private final float strokeWidth;
    private boolean visible;

    /** Made by GoogleMap.addCircle, which passes its circles. */
    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        center = options.center; radius = options.radius; fillColor = options.fillColor;
        strokeColor = options.strokeColor; strokeWidth = options.strokeWidth; visible = options.visible;
    }
    public void remove() { map.remove(this); }
    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
