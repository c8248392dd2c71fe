package ru.gardavex.main.map.yandex;

import ru.gardavex.slnet.model.track.Node;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * One track node on the map: its position, its speed class and, once projected, its screen point.
 */
public class TrackPoint {

    public enum SpeedType {
        NORMAL, MIDDLE, HIGH
    }

    private final GeoPoint geoPoint;
    private final SpeedType speedType;
    private ScreenPoint screenPoint;

    public TrackPoint(GeoPoint geoPoint, SpeedType speedType) {
        this.geoPoint = geoPoint;
        this.speedType = speedType;
    }

    public TrackPoint(Node node) {
        this(new GeoPoint(node.getLat(), node.getLng()), getSpeedType(node));
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public SpeedType getSpeedType() {
        return speedType;
    }

    public ScreenPoint getScreenPoint() {
        return screenPoint;
    }

    public void setScreenPoint(ScreenPoint screenPoint) {
        this.screenPoint = screenPoint;
    }

    /**
     * Same classes as the other map fragments: a speedIndex of 0, 1 or 2 takes priority; else a
     * speed up to 60 is NORMAL, 61 to 90 MIDDLE and above 90 HIGH.
     */
    static SpeedType getSpeedType(Node node) {
        if (node.getSpeedIndex() != null) {
            switch (node.getSpeedIndex()) {
                case 0:
                    return SpeedType.NORMAL;
                case 1:
                    return SpeedType.MIDDLE;
                case 2:
                    return SpeedType.HIGH;
                default:
                    break;
            }
        }
        if (node.getSpeed() != null) {
            if (node.getSpeed() > 90) {
                return SpeedType.HIGH;
            } else if (node.getSpeed() > 60) {
                return SpeedType.MIDDLE;
            }
        }
        return SpeedType.NORMAL;
    }
}
