/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

/** An empty view holding one {@link Map}. */
public class MapView extends FrameLayout {
    private final Map map = new Map();
    private final MapWindow mapWindow = new MapWindow(map);
    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public Map getMap() { return map; }
    public MapWindow getMapWindow() { return mapWindow; }
    public boolean isValid() { return true; }
    public void onStart() { }
    public void onStop() { }
}
