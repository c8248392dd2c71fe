/* Stand-in for the Wearable Support Library's WearableDrawerView (not served): a drawer that is closed,
 * peeking (shows its peek row) or open (shows its full content); subclasses build the rows in render(). */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class WearableDrawerView extends FrameLayout {

    protected final LinearLayout rows;
    private View peekContent;
    private View drawerContent;
    private boolean peeking;
    private boolean opened;

    public WearableDrawerView(Context context) {
        this(context, null);
    }

    public WearableDrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getBackground() == null) {
            setBackgroundColor(Color.DKGRAY);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A tap toggles the drawer between open and closed at once, and the stub has no edge
        // swipe. The library's drawers are instead dragged out from the screen edge and animate
        // between states.
        setClickable(true);
        setOnClickListener(v -> {
            if (opened) {
                closeDrawer();
            } else {
                openDrawer();
            }
        });
    }

    public void setPeekContent(View content) {
        peekContent = content;
        render();
    }

    public View getPeekContent() {
        return peekContent;
    }

    public void setDrawerContent(View content) {
        drawerContent = content;
        render();
    }

    public View getDrawerContent() {
        return drawerContent;
    }

    public void peekDrawer() {
        peeking = true;
        opened = false;
        render();
    }

    public void openDrawer() {
        opened = true;
        peeking = false;
        render();
    }

    public void closeDrawer() {
        opened = false;
        peeking = false;
        render();
    }

    public boolean isPeeking() {
        return peeking;
    }

    public boolean isOpened() {
        return opened;
    }

    protected final void render() {
        rows.removeAllViews();
        if (opened) {
            if (drawerContent != null) {
                detach(drawerContent);
                rows.addView(drawerContent);
            } else {
                addOpenRows(rows);
            }
        } else if (peeking) {
            if (peekContent != null) {
                detach(peekContent);
                rows.addView(peekContent);
            } else {
                addPeekRow(rows);
            }
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The rows of the open drawer. */
    protected abstract void addOpenRows(LinearLayout rows);

    /** The row shown while peeking without peek content. */
    protected abstract void addPeekRow(LinearLayout rows);
}
