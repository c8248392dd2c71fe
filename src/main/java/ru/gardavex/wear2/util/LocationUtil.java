/*
 * Reports whether any location provider is switched on. It also stores an app-level location
 * permission flag in a private preferences file.
 */
package ru.gardavex.wear2.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

public class LocationUtil {

    public static final String TAG = "LocationUtil";
    private static final String WEAR_PREF_NAME = "starline_wear_app";
    private static final String WEAR_APPLICATION_LOCATION_PERMISSION = "wear_application_location_permission";

    private static SharedPreferences getAppSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(WEAR_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any Throwable is turned into false, so callers always get a plain boolean.
     */
    public static boolean checkLocation(Activity activity) {
        try {
            return activity != null && isLocationEnabled(activity);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. A failure, such as a
     * null LocationManager, is caught and gives false.
     */
    public static boolean isLocationEnabled(Activity activity) {
        if (activity == null) {
            return false;
        }

        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            return (gps_enabled || network_enabled);
        } catch (Throwable e) {
        }

        return false;
    }

    public static void setLocationPermission(Context context, boolean granted) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = getAppSharedPreferences(context);
        if (sp == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putBoolean(WEAR_APPLICATION_LOCATION_PERMISSION, granted).apply();
    }

    /**
     * A null context counts as granted, but a flag that was never stored reads as false.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sp = getAppSharedPreferences(context);
        if (sp == null) {
            return true;
        }
        return sp.getBoolean(WEAR_APPLICATION_LOCATION_PERMISSION, false);
    }
}
