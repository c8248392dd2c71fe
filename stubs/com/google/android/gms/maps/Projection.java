/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen pixels for the camera and view size of the moment it was taken: Web Mercator with 256-pixel tiles, the
 * camera target at the centre of the view less its padding.
 */
public final class Projection {
    private final CameraPosition camera;
    private final double centreX, centreY;

    Projection(CameraPosition camera, int width, int height, int left, int top, int right, int bottom) {
        this.camera = camera;
        centreX = (width + left - right) / 2.0;
        centreY = (height + top - bottom) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = 256 * Math.pow(2, camera.zoom);
        return new Point((int) Math.round(centreX + (worldX(location) - worldX(camera.target)) * scale),
                (int) Math.round(centreY + (worldY(location) - worldY(camera.target)) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, camera.zoom);
        return fromWorld(worldX(camera.target) + (point.x - centreX) / scale,
                worldY(camera.target) + (point.y - centreY) / scale);
    }

    /** 0 at -180 degrees to 1 at 180. */
    static double worldX(LatLng p) { return (p.longitude + 180) / 360; }

    /** 0 at the top of the Mercator world (85.05 degrees north) to 1 at the bottom. */
    static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
