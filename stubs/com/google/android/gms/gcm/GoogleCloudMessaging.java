/* Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms:play-services-gcm), which no
 * registry serves: only the members the app calls (util/GCMUtil, util/EchoMessageTask). Google Cloud Messaging
 * has been shut down, so, like the real client today, register and send fail with SERVICE_NOT_AVAILABLE;
 * push messages reach the app through Firebase Messaging (ru.gardavex.firebase.FirebaseService). */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** Registers for the given senders; always fails, as GCM no longer answers. */
    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }

    /** Sends an upstream message; always fails, as GCM no longer answers. */
    public void send(String to, String msgId, Bundle data) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
