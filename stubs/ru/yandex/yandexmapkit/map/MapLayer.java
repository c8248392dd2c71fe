/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.map;

public class MapLayer {
    public final int requestType;
    public final String name;
    public MapLayer(int requestType, String name) { this.requestType = requestType; this.name = name; }
}
