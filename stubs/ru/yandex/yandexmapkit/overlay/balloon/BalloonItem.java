/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.Context;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class BalloonItem extends OverlayItem {
    private final Context context;
    private CharSequence text;
    public BalloonItem(Context context, GeoPoint geoPoint) { super(geoPoint, null); this.context = context; }
    public Context getContext() { return context; }
    public CharSequence getText() { return text; }
    public void setText(CharSequence text) { this.text = text; }
}
