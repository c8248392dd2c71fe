package ru.gardavex.core.ble;

import android.os.Build;

public final class HidUtil {

    private HidUtil() {
    }

    /**
     * From Android 8.0 (API 26) the system no longer reconnects a bonded HID device by itself, so
     * the app's connection recovery is needed (and on by default).
     */
    public static boolean hasConnectionRecoveryIssues() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
