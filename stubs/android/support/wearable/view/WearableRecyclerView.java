/* Stand-in for the Wearable Support Library's WearableRecyclerView (not served): an androidx RecyclerView
 * (the app sets androidx layout managers and adapters on it) with the edge-centering setting as padding. */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableRecyclerView extends RecyclerView {

    private boolean centerEdgeItems;

    public WearableRecyclerView(Context context) {
        super(context);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterEdgeItems(boolean centerEdgeItems) {
        this.centerEdgeItems = centerEdgeItems;
        setClipToPadding(!centerEdgeItems);
    }

    public boolean getCenterEdgeItems() {
        return centerEdgeItems;
    }

    /** A LinearLayoutManager that lets a subclass adjust each child after layout (updateChild). */
    public abstract static class ChildLayoutManager extends LinearLayoutManager {

        public ChildLayoutManager(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            super.onLayoutChildren(recycler, state);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null && child.getParent() instanceof WearableRecyclerView) {
                    updateChild(child, (WearableRecyclerView) child.getParent());
                }
            }
        }

        public abstract void updateChild(View child, WearableRecyclerView parent);
    }
}
