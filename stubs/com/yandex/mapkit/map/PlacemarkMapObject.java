/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

public class PlacemarkMapObject extends MapObject {
    private Point geometry;
    private ImageProvider icon;
    private ViewProvider view;
    private IconStyle iconStyle = new IconStyle();
    private float direction;
    PlacemarkMapObject(Point geometry) { this.geometry = geometry; }
    public Point getGeometry() { return geometry; }
    public void setGeometry(Point geometry) { this.geometry = geometry; }
    public ImageProvider getIcon() { return icon; }
    public void setIcon(ImageProvider icon) { this.icon = icon; }
    public void setIcon(ImageProvider icon, IconStyle style) { this.icon = icon; this.iconStyle = style; }
    public void setView(ViewProvider view) { this.view = view; }
    public void setView(ViewProvider view, IconStyle style) { this.view = view; this.iconStyle = style; }
    public ViewProvider getView() { return view; }
    public IconStyle getIconStyle() { return iconStyle; }
    public void setIconStyle(IconStyle style) { this.iconStyle = style; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
}
