/* Stand-in for the Wearable Support Library's WatchViewStub (not served): inflates its rectLayout (or, on a
 * round screen, roundLayout) into itself when attached, then calls the OnLayoutInflatedListener. */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    private int rectLayout;
    private int roundLayout;
    private boolean inflated;
    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rectLayout = StubAttrs.getResourceId(context, attrs, "rectLayout");
        roundLayout = StubAttrs.getResourceId(context, attrs, "roundLayout");
    }

    public void setRectLayout(int layoutRes) {
        rectLayout = layoutRes;
    }

    public void setRoundLayout(int layoutRes) {
        roundLayout = layoutRes;
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inflated) {
            inflated = true;
            // The stub picks the layout from the screen configuration once the view is attached,
            // whereas the library's WatchViewStub waits for its window insets and chooses by
            // whether they are round.
            boolean round = getResources().getConfiguration().isScreenRound();
            int layout = round && roundLayout != 0 ? roundLayout : rectLayout != 0 ? rectLayout : roundLayout;
            if (layout != 0) {
                LayoutInflater.from(getContext()).inflate(layout, this, true);
            }
            if (listener != null) {
                listener.onLayoutInflated(this);
            }
        }
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }
}
