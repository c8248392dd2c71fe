/*
 * Help-phones screen backed by PhonesPresenter through the PhonesView callbacks. onCreate binds
 * the views and asks the presenter for the phone numbers and the device. The presenter answers
 * through the show methods, which fill three TextViews and can reveal the Arkan block. Tapping an
 * entry dials through the presenter, and each entry's menu button opens a popup to save the shown
 * number as a contact or edit it. The id of that menu button is the key that getName, getPhone and
 * savePhone use to pick the entry, so an edited number goes back to the matching presenter save
 * method.
 */
package ru.gardavex.phones;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.log.SLog;

import rx.android.schedulers.AndroidSchedulers;

public class PhonesActivity extends SLActivity<PhonesView, PhonesPresenter> implements PhonesView {

    @BindView(R.id.divider)
    View dividerView;
    @BindView(R.id.phone_help_on_road)
    TextView phoneHelpOnRoad;

    @BindView(R.id.phone_help_desk)
    TextView phoneHelpDesk;

    @BindView(R.id.phone_help_112)
    TextView phoneHelp112;

    /**
     * Hidden together with the divider until the presenter calls showArkanInfo.
     */
    @BindView(R.id.arkan_layout)
    View arkanLayout;

    public static void start(final Context context) {
        final Intent i = new Intent(context, PhonesActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phones);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(R.drawable.ic_launcher_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.action_phones);

        // Bound after setContentView so the views exist. This also wires the @OnClick handlers
        // below.
        ButterKnife.bind(this);

        // Requested after binding so the show methods have bound views to write to.
        getPresenter().getPhones();
        getPresenter().getDevice();
    }

    @Override
    public PhonesPresenter createPresenter() {
        // The presenter is given the main-thread scheduler, so its results reach the view on the
        // UI thread.
        return new PhonesPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.starline_help_on_road)
    void onStarlineHelpOnRoadClick(final View v) {
        getPresenter().openPhoneHelpOnRoad();
    }

    /**
     * The menu button itself is passed on, and its id later selects which entry is saved or
     * edited.
     */
    @OnClick(R.id.starline_help_on_road_menu)
    void onStarlineHelpOnRoadMenuClick(final View v) {
        showMenu(v);
    }

    @OnClick(R.id.starline_help_desk)
    void onStarlineHelpDeskClick(final View v) {
        getPresenter().openPhoneHelpDesk();
    }

    @OnClick(R.id.starline_help_desk_menu)
    void onStarlineHelpDeskMenuClick(final View v) {
        showMenu(v);
    }

    @OnClick(R.id.starline_help_112)
    void onStarlineHelp112Click(final View v) {
        getPresenter().openPhoneHelp112();
    }

    @OnClick(R.id.starline_help_112_menu)
    void onStarlineHelp112MenuClick(final View v) {
        showMenu(v);
    }

    @OnClick(R.id.arkan_msc)
    void onArkanMscClick(final View v) {
        // Arkan numbers and email come from string resources, not from the presenter.
        openPhone(getString(R.string.arkan_phone_msc));
    }

    @OnClick(R.id.arkan_spb)
    void onArkanSpbClick(final View v) {
        openPhone(getString(R.string.arkan_phone_spb));
    }

    @OnClick(R.id.arkan_all)
    void onArkanAllClick(final View v) {
        openPhone(getString(R.string.arkan_phone_all_regions));
    }

    @OnClick(R.id.arkan_email)
    void onArkanEmailClick(final View v) {
        openEmail(getString(R.string.arkan_email_ook));
    }

    @Override
    public void showPhoneHelpOnRoad(final String phoneHelpOnRoad) {
        this.phoneHelpOnRoad.setText(phoneHelpOnRoad);
    }

    @Override
    public void showPhoneHelpDesk(final String phoneHelpDesk) {
        this.phoneHelpDesk.setText(phoneHelpDesk);
    }

    @Override
    public void showPhoneHelp112(final String phoneHelp112) {
        this.phoneHelp112.setText(phoneHelp112);
    }

    @Override
    public void showArkanInfo() {
        // The divider and the block are shown together so the separator appears only when the
        // block does.
        dividerView.setVisibility(View.VISIBLE);
        arkanLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPhone(final String phone) {
        try {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, not a direct
            // call. Any failure to start it, such as no app for the URI, is only logged.
            final Intent call = new Intent(Intent.ACTION_VIEW);
            call.setData(Uri.parse("tel:" + phone));
            startActivity(call);
        } catch (final Throwable t) {
            SLog.e("PhonesView", "[openPhone] failed: %s; phone: %s", t, phone);
        }
    }

    private void openEmail(final String email) {
        try {
            final Intent openEmail = new Intent(Intent.ACTION_VIEW);
            openEmail.setData(Uri.parse("mailto:" + email));
            startActivity(openEmail);
        } catch (final Throwable t) {
            SLog.e("PhonesView", "[openEmail] failed: %s", t);
        }
    }

    private void showMenu(final View v) {
        final PopupMenu menu = new PopupMenu(this, v);
        menu.inflate(R.menu.menu_phones_contacts_item);
        // Returns true for every item, so each click counts as handled even if its id matches
        // neither case.
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_save_contact:
                    saveContact(v.getId());
                    break;
                case R.id.action_edit:
                    editContact(v.getId());
                    break;
            }

            return true;
        });
        menu.show();
    }

    private void saveContact(final int id) {
        final String name = getName(id);
        final String phone = getPhone(id);
        try {
            final Intent intent = new Intent(Intent.ACTION_INSERT);
            // An insert of a raw contact, with the name and phone passed as extras for the
            // contacts app to prefill.
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            startActivity(intent);
        } catch (final Throwable t) {
            SLog.e("PhonesView", "[saveContact] failed: %s; name: %s, phone: %s", t, name, phone);
        }
    }

    private void editContact(final int id) {
        final String name = getName(id);
        final String phone = getPhone(id);
        // Puts the cursor after the last character. A null phone, which happens only for an
        // unknown id, gives 0.
        final int selection = phone != null ? phone.length() : 0;
        try {
            // Inflated without a parent because the dialog supplies the container through setView.
            final View v = getLayoutInflater().inflate(R.layout.phones_edit_contact, null);
            final EditText edit = v.findViewById(android.R.id.edit);
            edit.setText(phone);
            edit.setSelection(selection);
            new AlertDialog.Builder(this)
                    .setTitle(name)
                    .setView(v)
                    // Set up the buttons
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        final String newPhone = edit.getText().toString();
                        // The typed text is passed on as is, including an empty string.
                        savePhone(id, newPhone);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } catch (final Throwable t) {
            SLog.e("PhonesView", "[editContact] failed: %s; name: %s, phone: %s", t, name, phone);
        }
    }

    /**
     * An id outside the three menu buttons saves nothing.
     */
    private void savePhone(final int id, final String phone) {
        switch (id) {
            case R.id.starline_help_on_road_menu:
                getPresenter().savePhoneHelpOnRoad(phone);
                break;

            case R.id.starline_help_desk_menu:
                getPresenter().savePhoneHelpDesk(phone);
                break;

            case R.id.starline_help_112_menu:
                getPresenter().savePhoneHelp112(phone);
                break;
        }
    }

    /**
     * The contact name or dialog title for an entry. It is null for an unknown id.
     */
    private String getName(final int id) {
        switch (id) {
            case R.id.starline_help_on_road_menu:
                return getString(R.string.phones_help_road);

            case R.id.starline_help_desk_menu:
                return getString(R.string.phones_help_desk);

            case R.id.starline_help_112_menu:
                return getString(R.string.phones_help_112);
        }
        return null;
    }

    /**
     * Reads the number currently shown in the TextView, that is, the last value passed to the
     * matching show method.
     */
    private String getPhone(final int id) {
        switch (id) {
            case R.id.starline_help_on_road_menu: return phoneHelpOnRoad.getText().toString();
            case R.id.starline_help_desk_menu: return phoneHelpDesk.getText().toString();
            case R.id.starline_help_112_menu: return phoneHelp112.getText().toString();
        }
        return null;
    }
}
