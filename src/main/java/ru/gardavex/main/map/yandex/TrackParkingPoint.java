package ru.gardavex.main.map.yandex;

import android.graphics.Bitmap;

import java.util.Date;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * A pin on the track (its start, its end or a parking) drawn as a bitmap centred on the point.
 */
public class TrackParkingPoint {

    private final GeoPoint geoPoint;
    private final Bitmap bitmap;
    private final Date date;
    private ScreenPoint screenPoint;

    public TrackParkingPoint(GeoPoint geoPoint, Bitmap bitmap, Date date) {
        this.geoPoint = geoPoint;
        this.bitmap = bitmap;
        this.date = date;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Date getDate() {
        return date;
    }

    public ScreenPoint getScreenPoint() {
        return screenPoint;
    }

    public void setScreenPoint(ScreenPoint screenPoint) {
        this.screenPoint = screenPoint;
    }
}
