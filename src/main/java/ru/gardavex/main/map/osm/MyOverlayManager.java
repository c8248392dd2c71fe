package ru.gardavex.main.map.osm;

import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * The overlay manager that also reports a single tap that no overlay took (a tap on the bare map).
 */
public class MyOverlayManager extends DefaultOverlayManager {

    public interface MapClickListener {
        void onMapClick();
    }

    private MapClickListener mapClickListener;

    public MyOverlayManager(TilesOverlay tilesOverlay) {
        super(tilesOverlay);
    }

    public void setMapCLickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
        boolean handled = super.onSingleTapConfirmed(e, mapView);
        if (!handled && mapClickListener != null) {
            mapClickListener.onMapClick();
        }
        return handled;
    }
}
