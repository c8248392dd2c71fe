/*
 * Text size is built from 14 sp and the reported height from 32 dp, both converted once with the
 * display metrics. setText, setAlpha and setColorFilter change the text or paint state and then
 * ask for a redraw. draw measures the text each time so it can centre it vertically.
 */
package ru.gardavex.main.history;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One line of text centred in the bounds. Its intrinsic height (32 dp) is the room a list header
 * or an empty-list note takes; it has no intrinsic width.
 */
public class TextDrawable extends Drawable {

    private static final float TEXT_SIZE_SP = 14;
    private static final float HEIGHT_DP = 32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int intrinsicHeight;
    private final Rect textBounds = new Rect();
    private CharSequence text = "";

    public TextDrawable(Resources resources) {
        // Converted once, so this instance does not follow a later change in font scale or
        // density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, resources.getDisplayMetrics()));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Rounded to whole pixels: at density 2.0, 32 dp gives 64 px, and at 1.5 it gives 48 px.
        intrinsicHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DP, resources.getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        // Null is stored as an empty string so draw and getText never see null.
        this.text = text != null ? text : "";
        invalidateSelf();
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        if (text.length() == 0) {
            return;
        }
        Rect bounds = getBounds();
        String s = text.toString();
        paint.getTextBounds(s, 0, s.length(), textBounds);
        // drawText takes the baseline y, and subtracting the glyph box centre, which is negative
        // above the baseline, puts the glyphs' visual middle on the bounds' middle; with bounds
        // centre 32 and glyph box top -10 and bottom 0, the centre is -5 and the baseline is 37.
        canvas.drawText(s, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the glyphs are painted and the rest of the bounds is left as it was, so the result
        // is translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
