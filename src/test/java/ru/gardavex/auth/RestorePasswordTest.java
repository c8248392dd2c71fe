/*
 * Robolectric tests of password recovery. The sign-in screen's forgot-password link leads to
 * RestorePasswordFragment, and sending the e-mail shows a success dialog. The restore link, opened
 * with linkTo or openLink, leads to RestorePasswordSuccessFragment, where a new password typed
 * twice signs the user in.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RestorePasswordTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void restoreSendsTheLinkWhichSetsANewPassword() {
        AuthActivity activity = openSignIn();
        click(activity, R.id.login_forgot_pass);
        assertTrue(screen(activity) instanceof RestorePasswordFragment);
        type(activity, R.id.restore_pass_email, StandInServer.TEST_LOGIN);
        click(activity, R.id.restore_pass_done);
        // The success dialog is a child fragment of the restore screen, so it is looked up in that
        // fragment's child manager rather than the activity's.
        await(() -> screen(activity).getChildFragmentManager()
                .findFragmentByTag(RestorePasswordSuccessDialogFragment.TAG) != null);

        // Recreated (a rotation), it keeps the one success screen over the login screen.
        AuthActivity restore = linkTo("/user/restore/" + StandInServer.CONFIRM_CODE).setup().recreate().get();
        assertTrue(screen(restore) instanceof RestorePasswordSuccessFragment);
        assertEquals(1, restore.getSupportFragmentManager().getBackStackEntryCount());
        // Both new-password fields get the same value before done is clicked.
        type(restore, R.id.restore_pass_success_password, "Newer-pass2");
        type(restore, R.id.restore_pass_success_password_repeat, "Newer-pass2");
        click(restore, R.id.restore_pass_success_done);
        assertNotNull(awaitStarted(restore, MainActivity.class));
    }

    @Test
    public void aLinkWithoutItsKeyOpensTheNewPasswordScreen() {
        // The link here has only the path prefix, with no code after it, and the new-password
        // screen still opens.
        assertTrue(screen(openLink("/user/restore/")) instanceof RestorePasswordSuccessFragment);
    }
}
