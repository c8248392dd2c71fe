/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.location;

import java.util.ArrayList;
import java.util.List;

/** Keeps the subscribers; a test (or nothing) feeds them locations through {@link #deliver}. */
public class LocationManager {
    private final List<LocationListener> listeners = new ArrayList<>();
    public void subscribeForLocationUpdates(double desiredAccuracy, long minTime, double minDistance,
                                            boolean allowUseInBackground, FilteringMode filtering,
                                            LocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
    public void requestSingleUpdate(LocationListener listener) { subscribeForLocationUpdates(0, 0, 0, false, FilteringMode.OFF, listener); }
    public void unsubscribe(LocationListener listener) { listeners.remove(listener); }
    public void suspend() { }
    public void resume() { }
    public void deliver(Location location) { for (LocationListener l : new ArrayList<>(listeners)) l.onLocationUpdated(location); }
}
