/* Stand-in for the old Google Play services LocationClient (removed from play-services-location and not
 * served): only the members the app calls. There are no Play services on the host: connect() reports the
 * connection at once, requests are kept, and locations reach the listeners only through deliver(). */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

    private final ConnectionCallbacks connectionCallbacks;
    private final Map<LocationListener, LocationRequest> requests = new LinkedHashMap<>();
    private boolean connected;
    private Location lastLocation;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
                          OnConnectionFailedListener connectionFailedListener) {
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void connect() {
        if (!connected) {
            connected = true;
            connectionCallbacks.onConnected(null);
        }
    }

    @Override
    public void disconnect() {
        if (connected) {
            connected = false;
            requests.clear();
            connectionCallbacks.onDisconnected();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        requests.put(listener, request);
    }

    public void removeLocationUpdates(LocationListener listener) {
        requests.remove(listener);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /** A location fix as the service would report it to every listener. */
    public void deliver(Location location) {
        lastLocation = location;
        for (LocationListener listener : requests.keySet().toArray(new LocationListener[0])) {
            listener.onLocationChanged(location);
        }
    }
}
