/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView: its markers, circles and polylines, camera, map type, padding, UI settings and listeners.
 * Camera moves take effect at once (there is nothing to animate). The my-location layer follows the platform's
 * LocationManager while it is on.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private Location myLocation;
    private final LocationListener locationListener = location -> {
        myLocation = location;
        if (onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
    };

    GoogleMap(MapView view) { this.view = view; }

    public Marker addMarker(MarkerOptions options) { Marker m = new Marker(markers, options); markers.add(m); return m; }
    public Circle addCircle(CircleOptions options) { Circle c = new Circle(circles, options); circles.add(c); return c; }
    public Polyline addPolyline(PolylineOptions options) { Polyline p = new Polyline(polylines, options); polylines.add(p); return p; }
    /** What the map holds now, in the order added. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Circle> getCircles() { return new ArrayList<>(circles); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public void moveCamera(CameraUpdate update) { camera = new CameraPosition(update.target, update.zoom, camera.tilt, camera.bearing); }
    public void animateCamera(CameraUpdate update) { moveCamera(update); }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left; paddingTop = top; paddingRight = right; paddingBottom = bottom;
    }

    public int getMapType() { return mapType; }
    /** The placeholder takes the type's colour. */
    public void setMapType(int type) { mapType = type; view.showPlaceholder(); }
    public UiSettings getUiSettings() { return uiSettings; }

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { onMyLocationChangeListener = listener; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    /** A tap (or long press) on the view at this point: the listener set gets the point's position. */
    void click(Point point, boolean longPress) {
        LatLng position = getProjection().fromScreenLocation(point);
        if (longPress && onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(position);
        if (!longPress && onMapClickListener != null) onMapClickListener.onMapClick(position);
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * Turning the layer on needs a location permission (SecurityException otherwise); while it is on, the enabled
     * providers' fixes become the map's location and reach the my-location listener.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (myLocation == null || last.getTime() > myLocation.getTime())) myLocation = last;
                manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
        } else {
            manager.removeUpdates(locationListener);
            myLocation = null;
        }
    }

    /** The layer's latest fix; null while the layer is off or before any fix. */
    public Location getMyLocation() { return myLocation; }
}
