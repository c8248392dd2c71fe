/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay.location;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

/** No device location reaches it here: the item stays null until {@link #setMyLocationItem} is called. */
public class MyLocationOverlay extends Overlay {
    /** The library's (obfuscated) location source; c() drops the last fix. */
    public final class Source {
        public void c() { myLocationItem = null; }
    }
    private final List<OnMyLocationListener> listeners = new ArrayList<>();
    private final Source source = new Source();
    private MyLocationItem myLocationItem;
    public MyLocationOverlay(MapController mapController) { super(mapController); }
    public void addMyLocationListener(OnMyLocationListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    public void removeMyLocationListener(OnMyLocationListener listener) { listeners.remove(listener); }
    public MyLocationItem getMyLocationItem() { return myLocationItem; }
    public Source i() { return source; }
    public void setMyLocationItem(MyLocationItem item) {
        myLocationItem = item;
        for (OnMyLocationListener l : new ArrayList<>(listeners)) l.onMyLocationChange(item);
    }
}
