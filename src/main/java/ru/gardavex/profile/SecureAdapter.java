/*
 * Feeds a RecyclerView with phone contacts, from which the user picks one as the auth contact.
 * Each item is either a placeholder EmptyContact, shown when there are no contacts, or a real
 * contact. getItemViewType maps these to view types 0 and 1 so that onCreateViewHolder picks the
 * matching layout. The chosen id is kept in authContactId: binding reads it to enable rows and
 * check radio buttons, and a row click changes it, tells the listener and redraws every row.
 * Neither setContacts nor setAuthContactId calls a notify method themselves.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.id.api.contact.Contact;

public class SecureAdapter extends RecyclerView.Adapter<SecureAdapter.SecureViewHolder>{

    private final static String PLUS = "+";

    private Context context;
    private Listener listener;
    private List<Contact> contacts;
    private Long authContactId;

    /**
     * A shared base type, so the adapter can hand out both kinds of row under one type parameter.
     */
    public class SecureViewHolder extends RecyclerView.ViewHolder{
        public SecureViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SecureAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // Starts with one placeholder, so an adapter that never receives contacts still reports a
        // count of 1 and shows the empty row.
        this.contacts = new ArrayList();
        contacts.add(new EmptyContact());
    }

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position) instanceof EmptyContact ? 0 : 1;
    }

    @Override
    public SecureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.secure_empty_item, parent, false);
            return new EmptyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.secure_phone_item, parent, false);
            return new PhoneViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(SecureViewHolder holder, int position) {

        if(holder instanceof PhoneViewHolder){

            PhoneViewHolder phoneHolder = (PhoneViewHolder)holder;

            Contact phone = contacts.get(position);

            // Only a confirmed value of exactly 1 counts as verified; null or any other number is
            // treated as unverified.
            boolean verified = phone.getConfirmed() != null && phone.getConfirmed() == 1;

            phoneHolder.contactId = phone.getId();
            phoneHolder.phoneDescView.setText(verified ? R.string.phone : R.string.phone_not_verified);
            phoneHolder.phoneValueView.setText(getPhoneValue(phone));

            // With no auth contact chosen, every phone row is disabled and unchecked, though
            // verified numbers still show their radio button. Once a contact is chosen, only
            // verified rows become clickable, and the row whose id equals authContactId is
            // checked.
            if(authContactId == null){
                phoneHolder.root.setClickable(false);
                phoneHolder.phoneIcon.setEnabled(false);
                phoneHolder.phoneDescView.setEnabled(false);
                phoneHolder.phoneValueView.setEnabled(false);
                phoneHolder.phoneRadioButton.setChecked(false);
                phoneHolder.phoneRadioButton.setEnabled(false);
                phoneHolder.phoneRadioButton.setVisibility(verified ? View.VISIBLE : View.GONE);
            }else{
                phoneHolder.root.setClickable(verified);
                phoneHolder.phoneIcon.setEnabled(verified);
                phoneHolder.phoneDescView.setEnabled(verified);
                phoneHolder.phoneValueView.setEnabled(verified);
                // Long.equals compares values, so two separate Long objects with the same number
                // still match, and a contact with a null id is never checked.
                phoneHolder.phoneRadioButton.setChecked(authContactId.equals(phone.getId()));
                phoneHolder.phoneRadioButton.setEnabled(verified);
                phoneHolder.phoneRadioButton.setVisibility(verified ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * For example, the value "123" becomes "+123". A null or empty value returns null, which
     * leaves the text view empty.
     */
    private String getPhoneValue(Contact phone) {
        if(phone != null && phone.getValue() != null && phone.getValue().length() > 0){
            return PLUS + phone.getValue();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * A null list is ignored and the current rows stay. An empty list resets the rows to the
     * single placeholder. Otherwise the given contacts are copied in and replace the old rows;
     * only the elements are kept, not the list itself.
     */
    public void setContacts(List<Contact> contacts) {
        if(contacts == null){
            return;
        }
        this.contacts.clear();
        if(contacts.size() == 0){
            this.contacts.add(new EmptyContact());
        }else{
            this.contacts.addAll(contacts);
        }
    }

    public void setAuthContactId(Long authContactId){
        this.authContactId = authContactId;
    }

    public class EmptyViewHolder extends SecureViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The placeholder row always shows its icon and text as disabled.
            itemView.findViewById(R.id.phone_img).setEnabled(false);
            itemView.findViewById(R.id.phone_empty).setEnabled(false);
        }
    }


    /**
     * Clicks on the whole row and on its radio button go to the same handler.
     */
    public class PhoneViewHolder extends SecureViewHolder implements View.OnClickListener{

        public Long contactId;

        public View root;
        public ImageView phoneIcon;
        public TextView phoneDescView;
        public TextView phoneValueView;
        public RadioButton phoneRadioButton;

        public PhoneViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;
            this.phoneIcon = itemView.findViewById(R.id.phone_img);
            this.phoneDescView = itemView.findViewById(R.id.phone_text);
            this.phoneValueView = itemView.findViewById(R.id.phone_value);
            this.phoneRadioButton = itemView.findViewById(R.id.phone_radio);

            this.root.setOnClickListener(this);
            this.phoneRadioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, a click changes nothing. With one, the row's contact id becomes
            // the selection before the listener is told, and a full redraw then moves the check
            // mark to that row.
            if(listener != null){
                authContactId = contactId;
                listener.onContactClick(authContactId);
                notifyDataSetChanged();
            }
        }
    }

    public interface Listener{
        public void onContactClick(Long contactId);
    }

    /**
     * Acts only as a marker: the adapter checks its class and never reads any data from it.
     */
    private class EmptyContact extends Contact{

    }
}
