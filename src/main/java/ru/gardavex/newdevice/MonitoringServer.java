/*
 * Holds two port strings and reads the server IP and the beacon address from the application
 * object, which must be an SLApplication or the cast throws.
 */
package ru.gardavex.newdevice;

import android.app.Activity;

import ru.gardavex.app.SLApplication;

public class MonitoringServer {

    public static final String PORT_12300 = "12300";
    public static final String PORT_1025 = "1025";

    public static String getIP(Activity activity) {
        return ((SLApplication)activity.getApplication()).getSlnetIP();
    }

    public static String getBeaconAddress(Activity activity) {
        return ((SLApplication)activity.getApplication()).getBeaconAddress();
    }
}
