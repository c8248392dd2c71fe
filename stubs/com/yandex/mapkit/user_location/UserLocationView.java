/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;

public class UserLocationView {
    private final MapObjectCollection objects = new MapObjectCollection();
    private final PlacemarkMapObject arrow = objects.addPlacemark(new Point());
    private final PlacemarkMapObject pin = objects.addPlacemark(new Point());
    private final CircleMapObject accuracyCircle = objects.addCircle(new Circle(new Point(), 0), 0, 0, 0);
    public PlacemarkMapObject getArrow() { return arrow; }
    public PlacemarkMapObject getPin() { return pin; }
    public CircleMapObject getAccuracyCircle() { return accuracyCircle; }
}
