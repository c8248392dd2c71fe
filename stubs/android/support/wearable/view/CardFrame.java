/* Stand-in for the Wearable Support Library's CardFrame (not served): a FrameLayout card (white, padded) with
 * the expansion settings; the card shows its whole content, as an expanded card does. */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardFrame extends FrameLayout {

    public static final int EXPAND_UP = -1;
    public static final int EXPAND_DOWN = 1;

    private boolean expansionEnabled = true;
    private int expansionDirection = EXPAND_DOWN;
    private float expansionFactor = 2.0f;

    public CardFrame(Context context) {
        this(context, null);
    }

    public CardFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            setPadding(pad, pad, pad, pad);
        }
    }

    /**
     * The expansion settings are only stored and never read by layout, so the card always shows
     * all of its content, where the library sizes the card from them.
     */
    public void setExpansionEnabled(boolean enabled) {
        expansionEnabled = enabled;
    }

    public boolean isExpansionEnabled() {
        return expansionEnabled;
    }

    public void setExpansionDirection(int direction) {
        expansionDirection = direction;
    }

    public int getExpansionDirection() {
        return expansionDirection;
    }

    public void setExpansionFactor(float factor) {
        expansionFactor = factor;
    }

    public float getExpansionFactor() {
        return expansionFactor;
    }
}
