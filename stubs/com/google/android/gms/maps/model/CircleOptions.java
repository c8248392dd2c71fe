/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;
    int strokeColor = 0xff000000;
    float strokeWidth = 10;
    boolean visible = true;
    public CircleOptions center(LatLng center) { this.center = center; return this; }
    /** In metres. */
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int color) { fillColor = color; return this; }
    public CircleOptions strokeColor(int color) { strokeColor = color; return this; }
    /** In pixels. */
    public CircleOptions strokeWidth(float width) { strokeWidth = width; return this; }
    public CircleOptions visible(boolean visible) { this.visible = visible; return this; }
}
