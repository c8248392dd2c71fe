/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit;

public class Animation {
    public enum Type { SMOOTH, LINEAR }
    private final Type type;
    private final float duration;
    public Animation(Type type, float duration) { this.type = type; this.duration = duration; }
    public Type getType() { return type; }
    public float getDuration() { return duration; }
}
