/* Stand-in for the Wearable Support Library's WearableNavigationDrawer (not served): the top drawer; open, it
 * lists the adapter's items, and a tap (or setCurrentItem) selects one and calls onItemSelected. */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WearableNavigationDrawer extends WearableDrawerView {

    private WearableNavigationDrawerAdapter adapter;
    private int currentItem;

    public WearableNavigationDrawer(Context context) {
        super(context);
    }

    public WearableNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableNavigationDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(WearableNavigationDrawerAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.drawer = this;
        }
        currentItem = 0;
        render();
    }

    public void setCurrentItem(int index, boolean smoothScrollTo) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        currentItem = index;
        adapter.onItemSelected(index);
        render();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private TextView row(int index) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setText(adapter.getItemText(index));
        Drawable icon = adapter.getItemDrawable(index);
        if (icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        return view;
    }

    @Override
    protected void addOpenRows(LinearLayout rows) {
        if (adapter == null) {
            return;
        }
        // When open, this stub lists every item as a vertical column of rows, while the library's
        // navigation drawer shows one item at a time in a pager swiped sideways.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView view = row(i);
            view.setOnClickListener(v -> {
                setCurrentItem(index, false);
                closeDrawer();
            });
            rows.addView(view);
        }
    }

    @Override
    protected void addPeekRow(LinearLayout rows) {
        if (adapter != null && currentItem < adapter.getCount()) {
            rows.addView(row(currentItem));
        }
    }

    public abstract static class WearableNavigationDrawerAdapter {

        WearableNavigationDrawer drawer;

        public abstract String getItemText(int pos);

        public abstract Drawable getItemDrawable(int pos);

        public abstract void onItemSelected(int pos);

        public abstract int getCount();

        public void notifyDataSetChanged() {
            if (drawer != null) {
                drawer.render();
            }
        }
    }
}
