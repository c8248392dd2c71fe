/*
 * Classifies devices by numeric type into two inclusive ranges, 1 to 6 and 7 to 17, and picks a
 * localized status string for a device from its BLE, connecting, loading and online state.
 */
package ru.gardavex.util;

import android.content.Context;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Device;

public class DeviceUtil {

    public static final int TYPE_BEACON_MIN = 1;
    public static final int TYPE_BEACON_MAX = 6;

    public static final int TYPE_SIGNALING_MIN = 7;
    public static final int TYPE_SIGNALING_MAX = 17;

    public static final int TYPE_UNKNOWN = -1;

    /**
     * Null gives false; for example 6 is in range and gives true, while 7 gives false.
     */
    public static final boolean isBeacon(final Integer deviceType) {
        if (deviceType == null) {
            return false;
        }
        return deviceType >= TYPE_BEACON_MIN && deviceType <= TYPE_BEACON_MAX;
    }

    /**
     * Null gives false; the bounds are inclusive, so 7 and 17 both give true and 18 gives false.
     */
    public static final boolean isSignaling(final Integer deviceType) {
        if (deviceType == null) {
            return false;
        }
        return deviceType >= TYPE_SIGNALING_MIN && deviceType <= TYPE_SIGNALING_MAX;
    }

    @Deprecated
    public static boolean isBeacon(final String deviceName) {
        // A case-insensitive exact match on the Russian word; a null name gives false.
        if ("Маяк".equalsIgnoreCase(deviceName)) {
            return true;
        }
        return false;
    }

    /**
     * Same as the four-argument form with data loading taken as false.
     */
    public static String getStatus(final Context context, final Device device, final boolean isConnecting) {
        return getStatus(context, device, isConnecting, false);
    }

    /**
     * Checks run in priority order: a BLE connection wins over connecting, which wins over
     * loading, and only then does online choose active or inactive. For example an online device
     * with isConnecting true gets the connecting string. A null device counts as neither connected
     * nor online.
     */
    public static String getStatus(final Context context, final Device device, final boolean isConnecting, final boolean isDataLoading) {
        final boolean isOnline = device != null && device.isOnline();
        final boolean isBleConnected = device != null && device.isBleConnected();
        if (isBleConnected) {
            return context.getString(R.string.active);
        }
        if (isConnecting) {
            return context.getString(R.string.connecting);
        }
        if (isDataLoading) {
            return context.getString(R.string.data_loading);
        }
        return context.getString(isOnline ? R.string.active : R.string.inactive);
    }
}
