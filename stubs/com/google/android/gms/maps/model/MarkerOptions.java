/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps.model;

/** A marker to add: visible, anchored at the icon's bottom centre unless set otherwise. */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    boolean visible = true;
    float anchorU = 0.5f, anchorV = 1f;
    float rotation;
    boolean flat;
    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions rotation(float rotation) { this.rotation = rotation; return this; }
    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }
}
