/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) { return new CameraUpdate(latLng, zoom); }

    /**
     * The box's centre, at the largest zoom (2..21) at which the box fits a width x height view less the padding
     * on each side (Web Mercator, 256-pixel tiles).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double west = Projection.worldX(bounds.southwest), east = Projection.worldX(bounds.northeast);
        double north = Projection.worldY(bounds.northeast), south = Projection.worldY(bounds.southwest);
        double zoomX = Math.log(Math.max(1, width - 2 * padding) / (256 * Math.max(east - west, 1e-9))) / Math.log(2);
        double zoomY = Math.log(Math.max(1, height - 2 * padding) / (256 * Math.max(south - north, 1e-9))) / Math.log(2);
        float zoom = (float) Math.max(2, Math.min(21, Math.min(zoomX, zoomY)));
        return new CameraUpdate(Projection.fromWorld((west + east) / 2, (north + south) / 2), zoom);
    }
}
