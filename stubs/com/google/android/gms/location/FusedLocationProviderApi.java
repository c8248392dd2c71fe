/* Stand-in for Google Play services' fused location API (play-services-location), written from this project's
 * callers: only the members they use (LocationServices.FusedLocationApi). Nothing reads the requests' results, so
 * they return none. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /** Passes the platform's location fixes to the listener until removeLocationUpdates. */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
