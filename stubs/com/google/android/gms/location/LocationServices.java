/* Stand-in for Google Play services' LocationServices (play-services-location), written from this project's
 * callers: only the members they use. There are no Play services on the host; FusedLocationApi passes on the fixes
 * of the platform's LocationManager (every enabled provider, as the map stand-in's my-location layer follows them):
 * a listener registered with requestLocationUpdates gets the newest last known fix, then each new one, on the main
 * thread, until removeLocationUpdates or until its client disconnects. The request's interval and displacement are
 * not applied. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("LocationServices.API", new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {},
                    new Api.ClientKey<>());

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            removeLocationUpdates(client, listener);
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener platformListener = location -> {
                if (client.isConnected()) listener.onLocationChanged(location);
            };
            listeners.put(listener, platformListener);
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
                manager.requestLocationUpdates(provider, 0, 0, platformListener, Looper.getMainLooper());
            }
            if (last != null) {
                Location first = last;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listeners.get(listener) == platformListener) platformListener.onLocationChanged(first);
                });
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE))
                        .removeUpdates(platformListener);
            }
        }
    };
}
