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

public class BackgroundOnDrawable extends BitmapDrawable {
    public BackgroundOnDrawable() {
        super();
    }

    public BackgroundOnDrawable(Resources res) {
        super(res);
    }

    public BackgroundOnDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public BackgroundOnDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public BackgroundOnDrawable(String filepath) {
        super(filepath);
    }

    public BackgroundOnDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    public BackgroundOnDrawable(InputStream is) {
        super(is);
    }

    public BackgroundOnDrawable(Resources res, InputStream is) {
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
