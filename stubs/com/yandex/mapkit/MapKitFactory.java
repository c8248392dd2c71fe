/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit;

import android.content.Context;

public final class MapKitFactory {
    private static String apiKey;
    private static MapKit instance;
    private MapKitFactory() { }
    public static void setApiKey(String key) { apiKey = key; }
    public static String getApiKey() { return apiKey; }
    public static synchronized void initialize(Context context) {
        if (apiKey == null) throw new IllegalStateException("setApiKey must be called before initialize");
        if (instance == null) instance = new MapKit();
    }
    public static synchronized MapKit getInstance() {
        if (instance == null) throw new IllegalStateException("MapKitFactory is not initialized");
        return instance;
    }
}
