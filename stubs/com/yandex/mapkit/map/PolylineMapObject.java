/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

public class PolylineMapObject extends MapObject {
    private Polyline geometry;
    private int strokeColor;
    private float strokeWidth;
    private boolean geodesic;
    PolylineMapObject(Polyline geometry) { this.geometry = geometry; }
    public Polyline getGeometry() { return geometry; }
    public void setGeometry(Polyline geometry) { this.geometry = geometry; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { this.strokeColor = color; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { this.strokeWidth = width; }
    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }
}
