package ru.gardavex.main.map.osm;

import android.content.Context;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * The user's position on the OSM map from the device's location providers. It draws only once
 * enableMyLocation is called.
 */
public class MyLocationOverlay extends MyLocationNewOverlay {

    public MyLocationOverlay(Context context, MapView mapView) {
        super(new GpsMyLocationProvider(context), mapView);
    }
}
