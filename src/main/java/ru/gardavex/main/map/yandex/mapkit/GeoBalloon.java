package ru.gardavex.main.map.yandex.mapkit;

/**
 * A balloon's content together with the point it is shown at.
 */
public class GeoBalloon {

    private final GeoPoint point;
    private final Balloon balloon;

    public GeoBalloon(GeoPoint point, Balloon balloon) {
        this.point = point;
        this.balloon = balloon;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public Balloon getBalloon() {
        return balloon;
    }
}
