package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.gardavex.R;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void signInAsksForTheCodeAndOpensTheMainScreen() {
        AuthActivity activity = openSignIn();
        type(activity, R.id.login_email, StandInServer.CONFIRM_LOGIN);
        type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
        click(activity, R.id.login);

        await(() -> screen(activity) instanceof LoginConfirmFragment);
        type(activity, R.id.login_confirm_sms_code, StandInServer.CONFIRM_CODE);
        ((TextInputLayout) activity.findViewById(R.id.login_confirm_sms_code)).getEditText()
                .onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertNotNull(awaitStarted(activity, MainActivity.class));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        AuthActivity activity = openSignIn();
        type(activity, R.id.login_email, StandInServer.TEST_LOGIN);
        type(activity, R.id.login_password, "Wrong-pass1");
        click(activity, R.id.login);

        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(ru.gardavex.slid.R.string.slid_error_incorrect_username_or_password),
                shadowOf(dialog).getMessage().toString());
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void emptyPasswordIsRefusedByTheForm() {
        AuthActivity activity = openSignIn();
        type(activity, R.id.login_email, StandInServer.TEST_LOGIN);
        click(activity, R.id.login);

        assertNotNull(error(activity, R.id.login_password));
        assertTrue(screen(activity) instanceof LoginFragment);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG));
    }
}
