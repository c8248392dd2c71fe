/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera, the objects and the listeners; a move reaches the camera listeners at once. */
public class Map {
    public interface CameraCallback { void onMoveFinished(boolean completed); }

    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private final List<InputListener> inputListeners = new ArrayList<>();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 1, 0, 0);
    private boolean rotateGesturesEnabled = true;

    public boolean isValid() { return true; }
    public MapObjectCollection getMapObjects() { return mapObjects; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void addInputListener(InputListener l) { if (!inputListeners.contains(l)) inputListeners.add(l); }
    public void removeInputListener(InputListener l) { inputListeners.remove(l); }
    public void addCameraListener(CameraListener l) { if (!cameraListeners.contains(l)) cameraListeners.add(l); }
    public void removeCameraListener(CameraListener l) { cameraListeners.remove(l); }
    public CameraPosition getCameraPosition() { return cameraPosition; }

    /** The camera that shows the box: its centre, at the largest whole zoom whose 256-pixel world fits it in a 1024-pixel view. */
    public CameraPosition cameraPosition(BoundingBox box) {
        Point sw = box.getSouthWest();
        Point ne = box.getNorthEast();
        Point centre = new Point((sw.getLatitude() + ne.getLatitude()) / 2, (sw.getLongitude() + ne.getLongitude()) / 2);
        double span = Math.max(Math.abs(ne.getLatitude() - sw.getLatitude()), Math.abs(ne.getLongitude() - sw.getLongitude()));
        float zoom = 21;
        while (zoom > 0 && span * 256 * Math.pow(2, zoom) / 360 > 1024) zoom--;
        return new CameraPosition(centre, zoom, 0, 0);
    }

    public void move(CameraPosition position) { move(position, null, null); }

    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        cameraPosition = position;
        for (CameraListener l : new ArrayList<>(cameraListeners)) l.onCameraPositionChanged(this, position, CameraUpdateSource.APPLICATION, true);
        if (callback != null) callback.onMoveFinished(true);
    }

    /** What a tap on the rendered map would do. */
    public void tap(Point point) { for (InputListener l : new ArrayList<>(inputListeners)) l.onMapTap(this, point); }
}
