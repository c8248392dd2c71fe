/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps added objects in insertion order and sets each one's parent to this collection; remove and
 * clear mark the removed objects invalid, and a removed nested collection is cleared in turn, so
 * its children end up invalid too.
 */
public class MapObjectCollection extends MapObject {
    private final List<MapObject> children = new ArrayList<>();
    private <T extends MapObject> T add(T object) { object.parent = this; children.add(object); return object; }
    public MapObjectCollection addCollection() { return add(new MapObjectCollection()); }
    public PlacemarkMapObject addPlacemark(Point point) { return add(new PlacemarkMapObject(point)); }
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        PlacemarkMapObject p = addPlacemark(point); p.setIcon(image); return p;
    }
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image, IconStyle style) {
        PlacemarkMapObject p = addPlacemark(point); p.setIcon(image, style); return p;
    }
    public PlacemarkMapObject addPlacemark(Point point, ViewProvider view, IconStyle style) {
        PlacemarkMapObject p = addPlacemark(point); p.setView(view, style); return p;
    }
    public CircleMapObject addCircle(Circle circle, int strokeColor, float strokeWidth, int fillColor) {
        CircleMapObject c = add(new CircleMapObject(circle));
        c.setStrokeColor(strokeColor); c.setStrokeWidth(strokeWidth); c.setFillColor(fillColor);
        return c;
    }
    public PolylineMapObject addPolyline(Polyline polyline) { return add(new PolylineMapObject(polyline)); }
    public void remove(MapObject object) {
        if (children.remove(object)) invalidate(object);
    }
    public void clear() {
        for (MapObject o : children) invalidate(o);
        children.clear();
    }
    private static void invalidate(MapObject o) {
        o.valid = false;
        if (o instanceof MapObjectCollection) ((MapObjectCollection) o).clear();
    }
    /** The objects held now, in the order they were added. */
    public List<MapObject> getChildren() { return new ArrayList<>(children); }
}
