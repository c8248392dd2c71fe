/*
 * Reports whether the device has network or GPS location switched on, and keeps a per-app
 * location-permission flag in a private preferences file. checkLocation and checkLocationIfNeeded
 * both rely on isLocationEnabled, which catches every failure and reports false.
 * checkLocationIfNeeded also consults NeedLocationUtil and clears its notify flag once location is
 * found off. setLocationPermission and isLocationPermissionGranted share one preferences file
 * through getAppSharedPreferences.
 */
package ru.gardavex.wear.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

public class LocationUtil {
    public static final String TAG = LocationUtil.class.getSimpleName();
    private static final String WEAR_PREF_NAME = "starline_wear_app";//application settings
    private static final String WEAR_APPLICATION_LOCATION_PERMISSION = "wear_application_location_permission";

    /**
     * Returns null for a null context, so callers skip the read or write instead of failing.
     */
    private static SharedPreferences getAppSharedPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences(WEAR_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * если геолокация выключена и уведомление ещё не показывалось, отключить дальнейшие уведомления
     */
    public static void checkLocationIfNeeded(Activity activity) {
        try {
            // The notify flag is read only after location is found off, so NeedLocationUtil loads
            // its cached value no earlier than needed.
            if (activity != null && !isLocationEnabled(activity) && NeedLocationUtil.shouldNotify(activity)) {
                NeedLocationUtil.setShouldNotify(activity, false);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * check whether any location provider is enabled
     */
    public static boolean checkLocation(Activity activity) {
        // A null activity or any exception leaves the result false.
        boolean retVal = false;
        try {
            if (activity != null) {
                retVal = isLocationEnabled(activity);
            }
        } catch (Throwable ignore) {
        }
        return retVal;
    }

    public static boolean isLocationEnabled(Activity activity) {
        boolean enabled = false;
        try {
            if (activity != null) {
                LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnabled = false;
                boolean networkEnabled = false;
                // Either provider is enough: network on with GPS off gives true. If the service
                // lookup returns null, the resulting exception is caught and the result stays
                // false.
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                enabled = networkEnabled || gpsEnabled;
            }
        } catch (Throwable ignore) {
        }
        return enabled;
    }


    public static void setLocationPermission(Context context, boolean locationPermission) {
        if (context != null) {
            SharedPreferences prefs = getAppSharedPreferences(context);

            if (prefs != null) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                prefs.edit().putBoolean(WEAR_APPLICATION_LOCATION_PERMISSION, locationPermission).apply();
            }
        }
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // A null context yields true, but a context with nothing stored yields false, because
        // getBoolean is given false as its default.
        boolean retVal = true;
        if (context != null) {
            SharedPreferences prefs = getAppSharedPreferences(context);
            if (prefs != null) {
                retVal = prefs.getBoolean(WEAR_APPLICATION_LOCATION_PERMISSION, false);
            }
        }
        return retVal;
    }
}
