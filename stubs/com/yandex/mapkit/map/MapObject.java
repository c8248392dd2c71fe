/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public class MapObject {
    MapObjectCollection parent;
    boolean valid = true;
    private boolean visible = true;
    private Object userData;
    private float zIndex;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    public MapObjectCollection getParent() { return parent; }
    public boolean isValid() { return valid; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getUserData() { return userData; }
    public void setUserData(Object userData) { this.userData = userData; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public void addTapListener(MapObjectTapListener listener) { if (!tapListeners.contains(listener)) tapListeners.add(listener); }
    public void removeTapListener(MapObjectTapListener listener) { tapListeners.remove(listener); }
    /** What a tap on the rendered object would do: the listeners in turn until one handles it. */
    public boolean tap(com.yandex.mapkit.geometry.Point point) {
        for (MapObjectTapListener l : new ArrayList<>(tapListeners)) if (l.onMapObjectTap(this, point)) return true;
        return false;
    }
}
