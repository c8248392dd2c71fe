/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.runtime.image;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ImageProvider {
    public abstract String getId();
    public abstract Bitmap getImage();

    public static ImageProvider fromBitmap(final Bitmap bitmap) {
        return new ImageProvider() {
            @Override public String getId() { return "bitmap:" + System.identityHashCode(bitmap); }
            @Override public Bitmap getImage() { return bitmap; }
        };
    }

    public static ImageProvider fromResource(final Context context, final int resourceId) {
        return new ImageProvider() {
            @Override public String getId() { return "resource:" + resourceId; }
            @Override public Bitmap getImage() { return android.graphics.BitmapFactory.decodeResource(context.getResources(), resourceId); }
        };
    }
}
