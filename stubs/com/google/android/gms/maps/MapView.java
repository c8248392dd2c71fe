/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holding one {@link GoogleMap}, drawn as a plain background in the map type's colour (black in ambient
 * mode). The map is ready once onCreate has run: getMapAsync callers get it then, or at once if it already is.
 * Taps and long presses reach the map's click listeners.
 */
public class MapView extends FrameLayout {
    private static final String STATE = "com.google.android.gms.maps.MapView";

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final GestureDetector gestures;
    private boolean created;
    private boolean ambient;

    public MapView(Context context) { this(context, null); }
    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onSingleTapUp(MotionEvent e) { map.click(new Point((int) e.getX(), (int) e.getY()), false); return true; }
            @Override public void onLongPress(MotionEvent e) { map.click(new Point((int) e.getX(), (int) e.getY()), true); }
        });
        showPlaceholder();
    }

    /** Restores the camera and map type onSaveInstanceState kept, then hands the map to the waiting callers. */
    public void onCreate(Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null ? savedInstanceState.getBundle(STATE) : null;
        if (state != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(state.getDouble("lat"), state.getDouble("lng")), state.getFloat("zoom")));
            map.setMapType(state.getInt("type"));
        }
        created = true;
        for (OnMapReadyCallback callback : new ArrayList<>(waiting)) callback.onMapReady(map);
        waiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) callback.onMapReady(map); else waiting.add(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        state.putDouble("lat", map.getCameraPosition().target.latitude);
        state.putDouble("lng", map.getCameraPosition().target.longitude);
        state.putFloat("zoom", map.getCameraPosition().zoom);
        state.putInt("type", map.getMapType());
        outState.putBundle(STATE, state);
    }

    // Nothing is loaded or drawn, so there is nothing to start, pause or free.
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onLowMemory() { }

    /** The my-location layer stops following the location. */
    public void onDestroy() { map.setMyLocationEnabled(false); }

    public void onEnterAmbient(Bundle ambientDetails) { ambient = true; showPlaceholder(); }
    public void onExitAmbient() { ambient = false; showPlaceholder(); }

    void showPlaceholder() {
        setBackgroundColor(ambient ? Color.BLACK
                : map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? 0xffe8e4da : 0xff4a5a3c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return gestures.onTouchEvent(event); }
}
