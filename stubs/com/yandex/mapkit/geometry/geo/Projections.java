/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.geometry.geo;

import com.yandex.mapkit.geometry.Point;

/** Spherical Web Mercator in pixels of 256-pixel tiles at the given zoom. */
public final class Projections {
    private Projections() { }
    public static Projection createWgs84Mercator() {
        return new Projection() {
            @Override public XYPoint worldToXY(Point point, int zoom) {
                double size = 256.0 * (1L << zoom);
                double x = (point.getLongitude() + 180.0) / 360.0 * size;
                double sin = Math.sin(Math.toRadians(point.getLatitude()));
                double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
                return new XYPoint(x, y);
            }
            @Override public Point xyToWorld(XYPoint xy, int zoom) {
                double size = 256.0 * (1L << zoom);
                double lon = xy.getX() / size * 360.0 - 180.0;
                double n = Math.PI - 2 * Math.PI * xy.getY() / size;
                double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
                return new Point(lat, lon);
            }
        };
    }
}
