/* Stand-in for the Wearable Support Library's WearableActionDrawer (not served): the bottom drawer holding a
 * Menu; peeking it shows the first item, open it lists all items; a tap, or menu.performIdentifierAction,
 * reaches the OnMenuItemClickListener. */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class WearableActionDrawer extends WearableDrawerView {

    private Menu menu;
    private OnMenuItemClickListener listener;

    public WearableActionDrawer(Context context) {
        super(context);
    }

    public WearableActionDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableActionDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Menu getMenu() {
        if (menu == null) {
            // Unlike the library's drawer, which builds its own menu, this stub takes its Menu
            // from a platform PopupMenu that is never shown. Its click listener reads the listener
            // field at call time, so calling performIdentifierAction on the menu reaches whichever
            // listener is set by then.
            PopupMenu popup = new PopupMenu(getContext(), this);
            popup.setOnMenuItemClickListener(item -> listener != null && listener.onMenuItemClick(item));
            menu = popup.getMenu();
        }
        return menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    private TextView row(final MenuItem item) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setText(item.getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuItemClick(item);
            }
        });
        return view;
    }

    @Override
    protected void addOpenRows(LinearLayout rows) {
        Menu m = getMenu();
        for (int i = 0; i < m.size(); i++) {
            if (m.getItem(i).isVisible()) {
                rows.addView(row(m.getItem(i)));
            }
        }
    }

    @Override
    protected void addPeekRow(LinearLayout rows) {
        Menu m = getMenu();
        if (m.size() > 0) {
            rows.addView(row(m.getItem(0)));
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem menuItem);
    }
}
