/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.geometry;

public class Circle {
    private final Point center;
    private final float radius;
    public Circle(Point center, float radius) { this.center = center; this.radius = radius; }
    public Point getCenter() { return center; }
    public float getRadius() { return radius; }
}
