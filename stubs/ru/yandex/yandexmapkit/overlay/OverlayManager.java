/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonOverlay;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;

public class OverlayManager {
    private final List<Overlay> overlays = new ArrayList<>();
    private final MyLocationOverlay myLocation;
    private final BalloonOverlay balloon;
    public OverlayManager(MapController mapController) {
        myLocation = new MyLocationOverlay(mapController);
        balloon = new BalloonOverlay(mapController);
    }
    public void addOverlay(Overlay overlay) { if (!overlays.contains(overlay)) overlays.add(overlay); }
    public void removeOverlay(Overlay overlay) { overlays.remove(overlay); }
    public List<Overlay> getOverlays() { return overlays; }
    public MyLocationOverlay getMyLocation() { return myLocation; }
    public BalloonOverlay getBalloon() { return balloon; }
}
