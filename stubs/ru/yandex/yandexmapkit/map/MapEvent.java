/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.map;

public class MapEvent {
    public static final int MSG_SCALE_END = 6;
    public static final int MSG_ZOOM_END = 9;
    private final int msg;
    public MapEvent(int msg) { this.msg = msg; }
    public int getMsg() { return msg; }
}
