/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay.balloon;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

public class BalloonOverlay extends Overlay {
    private BalloonItem balloonItem;
    public BalloonOverlay(MapController mapController) { super(mapController); }
    public BalloonItem getBalloonItem() { return balloonItem; }
    public void setBalloonItem(BalloonItem balloonItem) { this.balloonItem = balloonItem; }
}
