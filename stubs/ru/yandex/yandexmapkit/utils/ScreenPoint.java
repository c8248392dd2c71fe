/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.utils;

public class ScreenPoint {
    private float x;
    private float y;
    public ScreenPoint() { }
    public ScreenPoint(float x, float y) { this.x = x; this.y = y; }
    public float getX() { return x; }
    public float getY() { return y; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }
}
