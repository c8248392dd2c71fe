/*
 * A BitmapDrawable that adds no behaviour of its own: each constructor forwards the same arguments
 * to BitmapDrawable, so the type differs from its parent only in its class.
 */
package ru.gardavex.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class BackgroundOffDrawable extends BitmapDrawable {
    public BackgroundOffDrawable() {
        super();
    }

    public BackgroundOffDrawable(Resources res) {
        super(res);
    }

    public BackgroundOffDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public BackgroundOffDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public BackgroundOffDrawable(String filepath) {
        super(filepath);
    }

    public BackgroundOffDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    public BackgroundOffDrawable(InputStream is) {
        super(is);
    }

    public BackgroundOffDrawable(Resources res, InputStream is) {
        super(res, is);
    }

    /**
     * Delegates unchanged, so bounds, gravity and alpha all come from BitmapDrawable.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
