package ru.gardavex.main.map.yandex;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * The whole drawn track as one overlay item. SectionRender reads the fields directly.
 */
public class TrackOverlayItem extends OverlayItem {

    final List<TrackPoint> trackPoints = new ArrayList<>();
    /**
     * Segments with at least one end inside the drawn range.
     */
    final List<TrackLine> visibleTrackLines = new ArrayList<>();
    TrackParkingPoint startPoint;
    TrackParkingPoint endPoint;

    public TrackOverlayItem(GeoPoint geoPoint) {
        super(geoPoint, null);
    }
}
