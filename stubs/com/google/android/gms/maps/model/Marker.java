/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the map; it stays in the map's markers until removed. One marker at a time shows its info window. */
public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private final float anchorU, anchorV;
    private final float rotation;
    private final boolean flat;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which passes its markers. */
    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position; title = options.title; snippet = options.snippet; icon = options.icon;
        visible = options.visible; anchorU = options.anchorU; anchorV = options.anchorV;
        rotation = options.rotation; flat = options.flat;
    }
    public void remove() { infoWindowShown = false; map.remove(this); }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    /** A hidden marker's info window closes. */
    public void setVisible(boolean visible) { this.visible = visible; if (!visible) infoWindowShown = false; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getRotation() { return rotation; }
    public boolean isFlat() { return flat; }
    /** Opens this marker's info window and closes any other's; a hidden or removed marker shows none. */
    public void showInfoWindow() {
        if (visible && map.contains(this)) {
            for (Marker m : map) m.infoWindowShown = false;
            infoWindowShown = true;
        }
    }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
}
