/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.location;

import com.yandex.mapkit.geometry.Point;

public class Location {
    private final Point position;
    private final Double accuracy;
    public Location(Point position, Double accuracy) { this.position = position; this.accuracy = accuracy; }
    public Point getPosition() { return position; }
    public Double getAccuracy() { return accuracy; }
}
