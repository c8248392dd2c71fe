/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.map;

import android.graphics.PointF;

public class IconStyle {
    private PointF anchor;
    private Boolean flat;
    private Float scale;
    private Float zIndex;
    public IconStyle() { }
    public PointF getAnchor() { return anchor; }
    public IconStyle setAnchor(PointF anchor) { this.anchor = anchor; return this; }
    public Boolean getFlat() { return flat; }
    public IconStyle setFlat(Boolean flat) { this.flat = flat; return this; }
    public Float getScale() { return scale; }
    public IconStyle setScale(Float scale) { this.scale = scale; return this; }
    public Float getZIndex() { return zIndex; }
    public IconStyle setZIndex(Float zIndex) { this.zIndex = zIndex; return this; }
}
