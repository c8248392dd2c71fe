/*
 * Robolectric tests of the profile contact screens, run against the server that the AuthScreens
 * rule holds. Each test calls signIn first. It then adds contacts through the add screens and
 * checks the result on a freshly built screen: the contact list's item count, or the secure-login
 * switch and its button label. Adding a phone goes through addConfirmedPhone, which fills in the
 * add-phone screen and its confirmation dialog with the server's fixed confirm code.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.profile.ConfirmEmailDialogFragment;
import ru.gardavex.profile.ConfirmPhoneDialogFragment;
import ru.gardavex.profile.ContactsActivity;
import ru.gardavex.profile.ContactsAddEmailActivity;
import ru.gardavex.profile.ContactsAddPhoneActivity;
import ru.gardavex.profile.SecureLoginActivity;
import ru.gardavex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    /**
     * Adds a phone and confirms it. The done click makes the add screen show its confirmation
     * dialog under the tag ConfirmPhoneDialogFragment, StandInServer.CONFIRM_CODE is typed into
     * that dialog and its positive button is pressed. The method returns once the add screen is
     * finishing, so the phone is saved before the caller opens another screen.
     */
    private void addConfirmedPhone(String phone) {
        ContactsAddPhoneActivity add = Robolectric.buildActivity(ContactsAddPhoneActivity.class).setup().get();
        type(add, R.id.phone, phone);
        click(add, R.id.contacts_add_done);
        // The dialog appears only after the server answers, so this wait must come before the
        // lookup; otherwise the lookup gives null and confirm.getDialog() throws.
        await(() -> add.getSupportFragmentManager().findFragmentByTag("ConfirmPhoneDialogFragment") != null);
        ConfirmPhoneDialogFragment confirm = (ConfirmPhoneDialogFragment)
                add.getSupportFragmentManager().findFragmentByTag("ConfirmPhoneDialogFragment");
        AlertDialog dialog = (AlertDialog) confirm.getDialog();
        ((EditText) dialog.findViewById(R.id.confirm_code)).setText(StandInServer.CONFIRM_CODE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(add::isFinishing);
    }

    @Test
    public void addedEmailAndConfirmedPhoneAreListed() {
        signIn();
        ContactsAddEmailActivity email = Robolectric.buildActivity(ContactsAddEmailActivity.class).setup().get();
        type(email, R.id.email, "second@example.com");
        click(email, R.id.contacts_add_done);
        // The e-mail is never confirmed; the test only waits until the confirm dialog is shown and
        // enters no code.
        await(() -> email.getSupportFragmentManager().findFragmentByTag(ConfirmEmailDialogFragment.TAG) != null);

        addConfirmedPhone("+79001112233");

        // A fresh contacts screen loads its list from the server, so the count is awaited rather
        // than read at once.
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 4);  // three contacts and the footer
    }

    @Test
    public void secureLoginListsThePhoneAndTurnsOn() {
        signIn();
        addConfirmedPhone("+79001112233");

        SecureLoginActivity secure = Robolectric.buildActivity(SecureLoginActivity.class).setup().get();
        SwitchCompat toggle = secure.findViewById(android.R.id.checkbox);
        // Waiting for the switch to become enabled lets the screen finish loading before the
        // button text is checked.
        await(toggle::isEnabled);
        // With a confirmed phone present, the context button is expected to read the contacts
        // label.
        assertEquals(secure.getString(R.string.profile_contacts), text(secure, R.id.context_btn));

        SwipeRefreshLayout refresh = secure.findViewById(R.id.ptr_layout);
        click(secure, android.R.id.toggle);
        // Being checked is not enough: the refresh spinner must also have stopped, so the server's
        // answer to the toggle has arrived before isEnabled is asserted.
        await(() -> toggle.isChecked() && !refresh.isRefreshing());
        assertTrue(toggle.isEnabled());
    }
}
