package ru.gardavex.sdk.ble.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/**
 * Whether BLE scanning needs location: from Android 6.0 (API 23) scan results arrive only with the
 * location permission, and (up to Android 11) with a location provider switched on. From Android 12
 * (API 31) the Bluetooth scan permission replaces both.
 */
public class LocationServicesStatus {
    private final Context context;
    private final LocationManager locationManager;

    public LocationServicesStatus(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    /**
     * True where a scan needs a runtime permission (location before API 31, Bluetooth scan from
     * it).
     */
    public boolean isBluetoothPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True where a scan needs the location permission and an enabled location provider.
     */
    public boolean isLocationProviderRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    public boolean isLocationProviderEnabled() {
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
