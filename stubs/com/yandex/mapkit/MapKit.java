/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit;

import com.yandex.mapkit.location.LocationManager;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.user_location.UserLocationLayer;

public class MapKit {
    private boolean started;
    public LocationManager createLocationManager() { return new LocationManager(); }
    public UserLocationLayer createUserLocationLayer(MapWindow mapWindow) { return new UserLocationLayer(mapWindow); }
    public void onStart() { started = true; }
    public void onStop() { started = false; }
    public boolean isStarted() { return started; }
}
