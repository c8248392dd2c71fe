/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.map.OnMapListener;
import ru.yandex.yandexmapkit.overlay.OverlayManager;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/** Keeps the camera (centre and zoom) and projects points with spherical Mercator onto the view. */
public class MapController {
    private static final float ZOOM_MIN = 1, ZOOM_MAX = 17;
    private final MapView mapView;
    private final OverlayManager overlayManager;
    private final List<OnMapListener> mapListeners = new ArrayList<>();
    private final List<MapLayer> layers = new ArrayList<>();
    private MapLayer currentLayer;
    private GeoPoint center = new GeoPoint(55.75, 37.62);
    private float zoom = 10;
    private BalloonItem shownBalloon;

    MapController(MapView mapView) {
        this.mapView = mapView;
        this.overlayManager = new OverlayManager(this);
        layers.add(new MapLayer(0, "map"));
        layers.add(new MapLayer(1, "satellite"));
        layers.add(new MapLayer(2, "hybrid"));
        currentLayer = layers.get(0);
    }

    public Context getContext() { return mapView.getContext(); }
    public MapView getMapView() { return mapView; }
    public OverlayManager getOverlayManager() { return overlayManager; }
    public void addMapListener(OnMapListener listener) { mapListeners.add(listener); }
    public void removeMapListener(OnMapListener listener) { mapListeners.remove(listener); }
    public List getListMapLayer() { return layers; }
    public MapLayer getCurrentMapLayer() { return currentLayer; }
    public void setCurrentMapLayer(MapLayer layer) { currentLayer = layer; }
    public void notifyRepaint() { mapView.invalidate(); }
    public void showBalloon(BalloonItem balloon) { shownBalloon = balloon; overlayManager.getBalloon().setBalloonItem(balloon); }
    public void hideBalloon() { shownBalloon = null; overlayManager.getBalloon().setBalloonItem(null); }
    public BalloonItem getShownBalloon() { return shownBalloon; }
    public GeoPoint getMapCenter() { return center; }
    public float getZoomCurrent() { return zoom; }
    public void setZoomCurrent(float zoom) { this.zoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, zoom)); fire(MapEvent.MSG_ZOOM_END); }
    public void setPositionNoAnimationTo(GeoPoint point) { center = new GeoPoint(point.getLat(), point.getLon()); }
    public void setPositionNoAnimationTo(GeoPoint point, float zoom) { setPositionNoAnimationTo(point); setZoomCurrent(zoom); }
    /**
     * In this stub the camera jumps straight to the point with no animation, unlike MapKit, which
     * animates the move.
     */
    public void setPositionAnimationTo(GeoPoint point) { setPositionNoAnimationTo(point); }
    public void setPositionAnimationTo(GeoPoint point, float zoom) { setPositionNoAnimationTo(point, zoom); }

    /** The largest zoom at which the span fits the view (256-pixel tiles, 1024 pixels if the view is not laid out). */
    public void setZoomToSpan(double latSpan, double lonSpan) {
        int w = mapView.getWidth() > 0 ? mapView.getWidth() : 1024;
        int h = mapView.getHeight() > 0 ? mapView.getHeight() : 1024;
        float z = ZOOM_MAX;
        while (z > ZOOM_MIN && (lonSpan * 256 * Math.pow(2, z) / 360 > w || latSpan * 256 * Math.pow(2, z) / 180 > h)) z--;
        setZoomCurrent(z);
    }

    public ScreenPoint getScreenPoint(GeoPoint point) {
        double scale = 256 * Math.pow(2, zoom);
        double x = (mercX(point.getLon()) - mercX(center.getLon())) * scale + mapView.getWidth() / 2.0;
        double y = (mercY(point.getLat()) - mercY(center.getLat())) * scale + mapView.getHeight() / 2.0;
        return new ScreenPoint((float) x, (float) y);
    }

    private static double mercX(double lon) { return (lon + 180) / 360; }
    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
    private void fire(int msg) { for (OnMapListener l : new ArrayList<>(mapListeners)) l.onMapActionEvent(new MapEvent(msg)); }
}
