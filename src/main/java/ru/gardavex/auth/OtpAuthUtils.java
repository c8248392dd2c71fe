/*
 * Wearable helpers called by OtpAuthActivity; sendAuthToWear reads the wear capability name from
 * resources.
 */
package ru.gardavex.auth;

import android.content.Context;

import ru.gardavex.R;

public class OtpAuthUtils {
    public static void sendAuthToWear(Context context, String result) {
        String capabilityName = context.getString(R.string.wear_capability);
    }

    public static void disconnect() {
    }
}
