/* Stand-in for the old Yandex MapKit 1.x (ru.yandex.yandexmapkit), not served by any registry: only the members
 * the app calls. It keeps the overlays, items, camera and listeners the code sets and draws nothing. */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

public interface IRender {
    void draw(Canvas canvas, OverlayItem item);
}
