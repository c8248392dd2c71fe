/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class OverlayItem implements Comparable<Object> {
    private GeoPoint geoPoint;
    private Drawable drawable;
    private BalloonItem balloonItem;
    private ScreenPoint screenPoint;
    private int offsetX;
    private int offsetY;
    private byte priority;
    private boolean visible = true;
    public OverlayItem(GeoPoint geoPoint, Drawable drawable) { this.geoPoint = geoPoint; this.drawable = drawable; }
    public GeoPoint getGeoPoint() { return geoPoint; }
    public void setGeoPoint(GeoPoint geoPoint) { this.geoPoint = geoPoint; }
    public Drawable getDrawable() { return drawable; }
    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
    public BalloonItem getBalloonItem() { return balloonItem; }
    public void setBalloonItem(BalloonItem balloonItem) { this.balloonItem = balloonItem; }
    public ScreenPoint getScreenPoint() { return screenPoint; }
    public void setScreenPoint(ScreenPoint screenPoint) { this.screenPoint = screenPoint; }
    public int getOffsetX() { return offsetX; }
    public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
    public int getOffsetY() { return offsetY; }
    public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
    public byte getPriority() { return priority; }
    public void setPriority(byte priority) { this.priority = priority; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    @Override public int compareTo(Object another) {
        return another instanceof OverlayItem ? Byte.compare(priority, ((OverlayItem) another).priority) : 0;
    }
}
