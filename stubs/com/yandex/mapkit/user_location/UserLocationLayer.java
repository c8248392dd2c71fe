/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.MapWindow;

/** No device location reaches it here, so it has no camera position (null) until one is set. */
public class UserLocationLayer {
    private final MapWindow mapWindow;
    private UserLocationObjectListener objectListener;
    private boolean visible;
    private boolean headingEnabled;
    private CameraPosition cameraPosition;
    public UserLocationLayer(MapWindow mapWindow) { this.mapWindow = mapWindow; }
    public boolean isValid() { return true; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setEnabled(boolean enabled) { this.visible = enabled; }
    public boolean isEnabled() { return visible; }
    public void setHeadingEnabled(boolean enabled) { this.headingEnabled = enabled; }
    public void setObjectListener(UserLocationObjectListener listener) { this.objectListener = listener; }
    public UserLocationObjectListener getObjectListener() { return objectListener; }
    public CameraPosition cameraPosition() { return cameraPosition; }
    public void setCameraPosition(CameraPosition position) { this.cameraPosition = position; }
}
