/*
 * Robolectric test that signing out from the profile screen ends the session. The logout menu item
 * opens LogoutDialogFragment and its positive button is pressed. The test then expects
 * AuthActivity to start and the user store to hold no user id.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.auth.AuthScreens.*;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.LogoutDialogFragment;
import ru.gardavex.profile.ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void signOutFromTheProfileReturnsToSignIn() {
        signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // clickMenuItem runs the options item as if the user chose it; the dialog is added through
        // the fragment manager, so it is awaited.
        shadowOf(profile).clickMenuItem(R.id.action_logout);
        await(() -> profile.getSupportFragmentManager().findFragmentByTag(LogoutDialogFragment.TAG) != null);

        Dialog dialog = ((DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(LogoutDialogFragment.TAG)).getDialog();
        // button1 is the platform id of an AlertDialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();

        assertNotNull(awaitStarted(profile, AuthActivity.class));
        // The user id is read through DIContext; null means the stored session was cleared.
        assertNull(DIContext.getInstance().app().getUserStore().getUserId());
    }
}
