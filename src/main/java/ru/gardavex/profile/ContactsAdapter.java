/*
 * Adapts a list of Contact objects to a RecyclerView, showing one row per contact plus a blank
 * spacer at the end. getItemCount always reports one more than the list size, and the last
 * position is typed as the footer, so row positions map straight onto contact indexes. Each row
 * shows a label chosen by type and confirmation, the value with a plus added for non-email types,
 * and a themed icon. A row's menu button opens a popup whose selection is passed to Listener
 * together with that row's contact, and the verify entry is removed for confirmed contacts.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.id.api.contact.Contact;
import ru.gardavex.util.ThemeUtil;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Prefixed to non-email values for display; ContactsAddPhoneActivity strips it before sending
     * a number.
     */
    private static final String PLUS = "+";

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Spacer height in dp, converted to pixels for the current screen in onCreateViewHolder.
     */
    public static final int FOOTER_HEIGHT_DP = 100;

    /**
     * Holds the bare spacer view; onBindViewHolder binds nothing to it.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View root;
        public TextView contactDescView;
        public TextView contactValueView;
        public ImageView contactIcon;
        public ImageButton menuButton;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            contactDescView = (TextView) root.findViewById(R.id.contacts_desc);
            contactValueView = (TextView) root.findViewById(R.id.contacts_text);
            contactIcon = (ImageView) root.findViewById(R.id.contacts_img);
            menuButton = (ImageButton) root.findViewById(R.id.contacts_menu);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // NO_POSITION comes back when the holder is no longer tied to an adapter position, for
            // example after removal, so no menu is shown then.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final Contact contactItem = contacts.get(position);
            final PopupMenu menu = new PopupMenu(v.getContext(), v);

            menu.inflate(R.menu.menu_profile_contacts_item);
            // confirmed is a nullable number, and only the value 1 counts, so null or any other
            // value keeps the verify entry.
            if (contactItem.getConfirmed() != null && contactItem.getConfirmed() == 1) {
                menu.getMenu().removeItem(R.id.action_verify);
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    // Returning false when no listener is set leaves the menu click unhandled.
                    if (listener != null) {
                        listener.onItemMenuItemClick(contactItem, item);
                        return true;
                    }
                    return false;
                }
            });
            menu.show();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: with 3 contacts getItemCount is 4, so position 3 is the footer and positions 0
        // to 2 are rows.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    private boolean isPositionFooter(final int position) {
        // With contacts null the count is 1, so position 0 is the footer and contacts is never
        // read.
        return position == getItemCount()-1;
    }

    private Context context;
    private Listener listener;
    private List<Contact> contacts;

    public ContactsAdapter(final Context context, final Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ContactsAdapter(final Context context, final List<Contact> contacts, final Listener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Converts FOOTER_HEIGHT_DP to pixels; at a display density of 2.0 the spacer is 200
            // px tall.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOOTER_HEIGHT_DP,
                    parent.getResources().getDisplayMetrics());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
            View v = new View(parent.getContext());
            v.setLayoutParams(layoutParams);
            return new FooterHolder(v);
        } else {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterHolder) {
            // footer is an empty spacer, nothing to bind
        } else if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            final Context context = viewHolder.root.getContext();

            // Positions that reach this branch are below the footer position, so they index
            // contacts directly.
            final Contact contact = contacts.get(position);
            boolean confirmed = contact.getConfirmed() != null && contact.getConfirmed() == 1;
            final boolean email = "email".equals(contact.getType());

            if (email) {
                viewHolder.contactDescView.setText(confirmed ? R.string.email : R.string.email_not_verified);
            } else {
                viewHolder.contactDescView.setText(confirmed ? R.string.phone : R.string.phone_not_verified);
            }
            // Unconfirmed contacts use a fixed color literal instead of the theme's primary text
            // color.
            viewHolder.contactDescView.setTextColor(confirmed ? ThemeUtil.getColor(context, R.attr.textColorPrimary) : 0xFFFF5A1E);
            viewHolder.contactValueView.setText(getContactValue(contact));
            viewHolder.contactIcon.setImageResource(
                    ThemeUtil.getResId(context, email ? R.attr.mailIcon : R.attr.phoneIcon));
        }
    }

    private String getContactValue(final Contact contact) {
        // Null or empty values yield null text; otherwise an email is shown as is and any other
        // type gets PLUS, so 12345 becomes +12345.
        if (contact != null && contact.getValue() != null && contact.getValue().length() > 0) {
            return "email".equals(contact.getType()) ? contact.getValue() : PLUS + contact.getValue();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is present even when contacts is null or empty.
        return contacts != null ? 1 + contacts.size() : 1;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setContacts(final List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(final View v) {

    }

    public void onPause() {

    }

    /**
     * Receives the contact and the menu item picked in a row's popup; the adapter acts on neither
     * itself.
     */
    public interface Listener {
        void onItemMenuItemClick(Contact contact, MenuItem item);
    }
}
