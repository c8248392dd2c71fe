/* Stand-in for Google Play services' map renderer (com.google.android.gms.maps, play-services-maps), which can't
 * run on this host: only the members the app calls. It keeps the markers, circles, polylines, camera, map type and
 * listeners the code sets, and draws nothing but a placeholder (a plain background). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: the target and zoom the camera takes. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    CameraUpdate(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
}
