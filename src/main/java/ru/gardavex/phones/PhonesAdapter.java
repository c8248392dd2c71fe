/*
 * RecyclerView adapter that shows ContactItem rows with a title and a phone, followed by one blank
 * footer row of fixed height. The item count is the list size plus one, and the last position is
 * always the footer, so positions 0 to size-1 map straight to entries of phones. Clicks on a row
 * or on its menu button are handled in ViewHolder and passed to the Listener; the menu button
 * first opens a popup menu. updateContactData changes matching items in place and rebinds every
 * row.
 */
package ru.gardavex.phones;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import ru.gardavex.R;

/**
 * The adapter's own onClick has an empty body; row clicks are dispatched in ViewHolder instead.
 */
public class PhonesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer height in density-independent pixels, converted to pixels when the footer holder is
     * created.
     */
    public static final int FOOTER_HEIGHT_DP = 100;

    private Context context;
    private Listener listener;
    /**
     * The list is held as passed in, and updateContactData changes its items in place; a null list
     * gives a count of one, which is the footer alone.
     */
    private List<ContactItem> phones;

    public PhonesAdapter(Context context, List<ContactItem> phones, Listener listener) {
        this.context = context;
        this.phones = phones;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three phones the count is 4, so position 3 is the footer and positions 0
        // to 2 are items.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Converts dp to pixels using the display density; at density 2.0 the footer is 200 px
            // tall, and the cast drops any fraction.
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOOTER_HEIGHT_DP, parent.getResources().getDisplayMetrics());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
            // The footer is an empty View that only adds blank space below the last item.
            View view = new View(parent.getContext());
            view.setLayoutParams(params);
            return new FooterHolder(view);
        }
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phones_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (holder instanceof FooterHolder) {
            // do nothing
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Only item holders reach this line, and they never sit at the last position, so the
            // index is within phones.
            ContactItem item = phones.get(position);
            viewHolder.phonesTitleView.setText(item.title);
            viewHolder.phonesNumberView.setText(item.phone);
        }
    }

    @Override
    public int getItemCount() {
        if (phones != null) {
            return 1 + phones.size();
        } else {
            return 1;
        }
    }

    /**
     * Every item whose key equals the given key gets the new phone; Objects.equals lets a null key
     * match a null key. All rows are redrawn even when nothing matched.
     */
    public void updateContactData(String key, String data) {
        for (ContactItem i : phones) {
            if (Objects.equals(i.getKey(), key)) {
                i.setPhone(data);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * This field hides the base class's itemView and holds the view with id phone_item, which
         * is the view whose clicks are handled below.
         */
        public RelativeLayout itemView;
        public TextView phonesTitleView;
        public TextView phonesNumberView;
        public EditText phoneNumberEdit;
        public ImageButton menuButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.phone_item);
            this.phonesTitleView = itemView.findViewById(R.id.phones_title);
            this.phonesNumberView = itemView.findViewById(R.id.phones_number);
            this.phoneNumberEdit = itemView.findViewById(R.id.phones_number_edit);
            this.menuButton = itemView.findViewById(R.id.phones_menu);
            // One listener serves both the menu button and the row, and onClick tells them apart
            // by view id.
            this.menuButton.setOnClickListener(this);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder is detached or a data change
            // is still pending, so the click is ignored then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ContactItem item = phones.get(position);
            switch (v.getId()) {
                case R.id.phone_item:
                    if (PhonesAdapter.this.listener != null) {
                        PhonesAdapter.this.listener.onItemClick(item);
                    }
                    break;

                case R.id.phones_menu:
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.menu_phones_contacts_item);
                    // Reports the menu click as handled only when a listener is set to receive it.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (PhonesAdapter.this.listener != null) {
                                PhonesAdapter.this.listener.onItemMenuItemClick(item, menuItem);
                                return true;
                            }
                            return false;
                        }
                    });
                    popup.show(); //showing popup menu
                    break;
            }
        }
    }

    /**
     * Mutable contact entry; key is what updateContactData matches on, and title and phone are the
     * two values shown in a row.
     */
    public static class ContactItem {
        public String key;
        public String title;
        public String phone;

        public ContactItem(String key, String title, String phone) {
            this.key = key;
            this.title = title;
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Holder for the footer spacer; it keeps no state.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for a tap on a row and for a choice from a row's popup menu.
     */
    public interface Listener {
        void onItemClick(ContactItem contactItem);

        void onItemMenuItemClick(ContactItem contactItem, MenuItem menuItem);
    }

}
