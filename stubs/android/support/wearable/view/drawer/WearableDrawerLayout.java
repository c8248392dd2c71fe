/* Stand-in for the Wearable Support Library's WearableDrawerLayout (not served): a FrameLayout that places a
 * WearableNavigationDrawer child at the top and a WearableActionDrawer child at the bottom (content size). */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WearableDrawerLayout extends FrameLayout {

    public WearableDrawerLayout(Context context) {
        super(context);
    }

    public WearableDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof WearableDrawerView && child.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = child instanceof WearableActionDrawer ? Gravity.BOTTOM : Gravity.TOP;
            child.setLayoutParams(lp);
        }
    }

    /**
     * Peeking here just re-renders the drawer at once, while the library's drawer layout slides
     * the drawer in with an animation.
     */
    public void peekDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof WearableActionDrawer && gravity == Gravity.BOTTOM
                    || child instanceof WearableNavigationDrawer && gravity == Gravity.TOP) {
                ((WearableDrawerView) child).peekDrawer();
            }
        }
    }

    public void closeDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof WearableActionDrawer && gravity == Gravity.BOTTOM
                    || child instanceof WearableNavigationDrawer && gravity == Gravity.TOP) {
                ((WearableDrawerView) child).closeDrawer();
            }
        }
    }
}
