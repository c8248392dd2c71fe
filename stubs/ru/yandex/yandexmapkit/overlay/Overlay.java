/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay implements Comparable<Object> {
    private final MapController mapController;
    private final List<OverlayItem> items = new ArrayList<>();
    private IRender render;
    private boolean visible = true;
    private boolean enabled = true;
    public Overlay(MapController mapController) { this.mapController = mapController; }
    public MapController getMapController() { return mapController; }
    public void addOverlayItem(OverlayItem item) { items.add(item); }
    public void removeOverlayItem(OverlayItem item) { items.remove(item); }
    public void clearOverlayItems() { items.clear(); }
    public List<OverlayItem> getOverlayItems() { return items; }
    public void setIRender(IRender render) { this.render = render; }
    public IRender getIRender() { return render; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    /** Works out each item's screen point from the current camera, as the renderer does before drawing. */
    public List<OverlayItem> prepareDraw() {
        for (OverlayItem item : items) {
            if (item.getGeoPoint() != null) item.setScreenPoint(mapController.getScreenPoint(item.getGeoPoint()));
        }
        return items;
    }
    /** Draws the items through the render, if one is set (nothing calls this here: the stand-in map draws nothing). */
    public void draw(Canvas canvas) {
        if (render == null || !visible) return;
        for (OverlayItem item : prepareDraw()) render.draw(canvas, item);
    }
    @Override public int compareTo(Object another) { return 0; }
}
