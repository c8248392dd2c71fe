/* Stand-in for the Wearable Support Library's BoxInsetLayout (not served): a FrameLayout whose children's
 * layout_box edges are inset into the screen's inner box on round screens (rectangular screens: no inset). */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {

    public BoxInsetLayout(Context context) {
        super(context);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRound() {
        // Roundness comes from the configuration here, while the library takes it from the window
        // insets it receives.
        return getResources().getConfiguration().isScreenRound();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isRound()) {
            return;
        }
        // The inner box of a circle: the inset is (1 - 1/sqrt 2) / 2 of the side.
        int insetX = (int) ((right - left) * 0.146f);
        int insetY = (int) ((bottom - top) * 0.146f);
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            int box = ((LayoutParams) child.getLayoutParams()).boxedEdges;
            int l = child.getLeft() + ((box & LayoutParams.BOX_LEFT) != 0 ? insetX : 0);
            int t = child.getTop() + ((box & LayoutParams.BOX_TOP) != 0 ? insetY : 0);
            int r = child.getRight() - ((box & LayoutParams.BOX_RIGHT) != 0 ? insetX : 0);
            int b = child.getBottom() - ((box & LayoutParams.BOX_BOTTOM) != 0 ? insetY : 0);
            // The library measures boxed children to fit the inner box. This stub measures them at
            // full size and only shrinks their laid-out bounds afterwards, so their content is
            // never re-measured to fit.
            child.layout(l, t, Math.max(l, r), Math.max(t, b));
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int BOX_NONE = 0x0;
        public static final int BOX_LEFT = 0x01;
        public static final int BOX_TOP = 0x02;
        public static final int BOX_RIGHT = 0x04;
        public static final int BOX_BOTTOM = 0x08;
        public static final int BOX_ALL = 0x0F;

        public int boxedEdges = BOX_NONE;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            boxedEdges = StubAttrs.getInt(context, attrs, "layout_box", BOX_NONE);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                boxedEdges = ((LayoutParams) source).boxedEdges;
            }
        }
    }
}
