/*
 * Checks whether the network or GPS location provider is enabled and, given an activity, shows a
 * location-error dialog when neither is. checkLocationIfNeeded shows the dialog only while
 * NeedLocationUtil's flag is true and then clears it. checkLocation shows it on every failed check
 * and returns the result. All failures are swallowed and read as location off or no dialog.
 */
package ru.gardavex.util;

import android.content.Context;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import ru.gardavex.dialog.LocationErrorDialogFragment;

public class LocationUtil {
    public static void checkLocationIfNeeded(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        try {
            // Short-circuit order means the stored flag is read only when location is off.
            if (!isLocationEnabled(fragmentActivity) && NeedLocationUtil.shouldNotify(fragmentActivity)) {
                LocationErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), LocationErrorDialogFragment.TAG);
                // Cleared after the dialog is shown, so later calls stay silent until something
                // sets the flag true again.
                NeedLocationUtil.setShouldNotify(fragmentActivity, false);
            }
        } catch (Throwable e) {
        }
    }

    public static boolean checkLocation(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return false;
        }
        try {
            if (isLocationEnabled(fragmentActivity)) {
                return true;
            }
            LocationErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), LocationErrorDialogFragment.TAG);
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Either provider is enough; a null context, a missing service or any thrown error all give
     * false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return isNetworkEnabled || isGPSEnabled;
        } catch (Throwable e) {
            // невозможно проверить локацию
        }
        return false;
    }
}
