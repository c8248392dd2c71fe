/*
 * A BitmapDrawable subtype with no behaviour of its own: each constructor forwards its arguments
 * to the matching BitmapDrawable constructor, so loading from a Bitmap, file path or stream works
 * exactly as in the parent.
 */
package ru.gardavex.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class IconOnDrawable extends BitmapDrawable {
    public IconOnDrawable() {
    }

    public IconOnDrawable(Resources res) {
        super(res);
    }

    public IconOnDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public IconOnDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public IconOnDrawable(String filepath) {
        super(filepath);
    }

    public IconOnDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    public IconOnDrawable(InputStream is) {
        super(is);
    }

    public IconOnDrawable(Resources res, InputStream is) {
        super(res, is);
    }

    /**
     * Only delegates, so drawing is identical to BitmapDrawable.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
