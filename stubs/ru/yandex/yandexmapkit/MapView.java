/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** An empty view holding one {@link MapController}. */
public class MapView extends RelativeLayout {
    private final MapController mapController = new MapController(this);
    private boolean findMeButton = true, zoomButtons = true, scaleView = true, jamsButton = true;
    public MapView(Context context) { super(context); }
    public MapView(Context context, String apiKey) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public MapController getMapController() { return mapController; }
    public void showFindMeButton(boolean show) { findMeButton = show; }
    public void showZoomButtons(boolean show) { zoomButtons = show; }
    public void showScaleView(boolean show) { scaleView = show; }
    public void showJamsButton(boolean show) { jamsButton = show; }
}
