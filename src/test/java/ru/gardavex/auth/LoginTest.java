/*
 * Robolectric tests of the AuthActivity sign-in screen, run against the server held by the
 * AuthScreens rule. They cover a login that needs a second-step code, the captcha that follows
 * repeated wrong passwords, the server's wrong-password error and the form's own refusal of an
 * empty password. Each test opens the screen with openSignIn and drives it with the static type
 * and click helpers. Because the server answers asynchronously, outcomes are awaited and then read
 * as the current screen fragment, the ErrorDialogFragment tag, the latest alert dialog's message
 * or the activity started next.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        // Signing in with CONFIRM_LOGIN leads to LoginConfirmFragment instead of the main screen,
        // unlike TEST_LOGIN with the right password elsewhere.
        type(activity, R.id.login_email, StandInServer.CONFIRM_LOGIN);
        type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
        click(activity, R.id.login);

        await(() -> screen(activity) instanceof LoginConfirmFragment);
        // after the countdown a new code replaces the first: the first is refused, the new one signs in
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        click(activity, R.id.login_confirm_new_code);
        await(() -> activity.findViewById(R.id.login_confirm_timeout_container).getVisibility() == View.VISIBLE);
        // IME_ACTION_DONE on the field's EditText submits the code as the keyboard's done key
        // would, with no button click.
        type(activity, R.id.login_confirm_sms_code, StandInServer.CONFIRM_CODE);
        ((TextInputLayout) activity.findViewById(R.id.login_confirm_sms_code)).getEditText()
                .onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG) != null);
        // authCode reads from the server the code it now holds for CONFIRM_LOGIN, which is the one
        // sent after the new-code click.
        type(activity, R.id.login_confirm_sms_code, screens.server.authCode(StandInServer.CONFIRM_LOGIN));
        ((TextInputLayout) activity.findViewById(R.id.login_confirm_sms_code)).getEditText()
                .onEditorAction(EditorInfo.IME_ACTION_DONE);

        // awaitStarted gives a non-null result once MainActivity has been started from this
        // activity, which means sign-in completed.
        assertNotNull(awaitStarted(activity, MainActivity.class));
    }

    @Test
    public void wrongPasswordsBringUpTheCaptchaWhichTheNextSignInChecks() {
        AuthActivity activity = openSignIn();
        ImageView picture = activity.findViewById(R.id.captcha_img);
        // The progress view inside the captcha container shows a picture load; GONE means no load
        // is running.
        View loading = activity.findViewById(R.id.captcha_container).findViewById(android.R.id.progress);
        // the third wrong password in a row is answered with the captcha
        for (int i = 0; i < 3; i++) {
            type(activity, R.id.login_email, StandInServer.TEST_LOGIN);
            type(activity, R.id.login_password, "Wrong-pass1");
            click(activity, R.id.login);
            // Only the first two attempts produce an error dialog, and each is dismissed before
            // the next attempt. The third attempt's answer is the captcha, which is awaited below.
            if (i < 2) {
                await(() -> activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG) != null);
                ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG)).dismiss();
            }
        }
        // the picture loader hands loaded pictures over in batches, 200 ms apart on the looper's clock
        await(() -> {
            // Each check advances the main looper by 100 ms, so a pending 200 ms batch comes
            // through after at most two checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return picture.getDrawable() != null && loading.getVisibility() == View.GONE;
        });
        assertTrue(activity.findViewById(R.id.captcha_container).isShown());

        // a wrong text is refused with a new picture
        String text = screens.server.captchaText();
        type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
        // The typed text always differs from the real one: if the server's text is "0000", "1111"
        // is sent, otherwise "0000".
        type(activity, R.id.captcha_text, text.equals("0000") ? "1111" : "0000");
        click(activity, R.id.login);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG) != null
                    && loading.getVisibility() == View.GONE;
        });
        // The message must be the incorrect-code string, because the password typed here is the
        // right one.
        assertEquals(activity.getString(R.string.settings_incorrect_code), shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString());
        // The server's captcha text has changed, so a refused captcha also brings a new picture.
        assertTrue(!text.equals(screens.server.captchaText()));

        // Refresh shows a new picture (not the cached old one), and its code is taken: with a wrong password
        // that is answered as "wrong password" (not "incorrect code") with a new picture
        String refused = screens.server.captchaText();
        // The Bitmap object is kept so that identity can be compared later: assertNotSame checks
        // that a different instance is shown, not that the pixels differ.
        Bitmap before = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        click(activity, R.id.captcha_refresh);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The refresh counts as done when the server's text differs from the refused one and
            // no picture load is running.
            return !refused.equals(screens.server.captchaText()) && loading.getVisibility() == View.GONE;
        });
        Bitmap refreshed = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertNotSame(before, refreshed);
        String refreshedText = screens.server.captchaText();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG)).dismiss();
        type(activity, R.id.login_password, "Wrong-pass1");
        type(activity, R.id.captcha_text, refreshedText);
        click(activity, R.id.login);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG) != null
                    && loading.getVisibility() == View.GONE;
        });
        // The wrong-password message shows that the refreshed captcha text was accepted, since a
        // refused captcha gives the incorrect-code message as before.
        assertEquals(activity.getString(ru.gardavex.slid.R.string.slid_error_incorrect_username_or_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Even a wrong password that comes after an accepted captcha brings a new picture.
        assertNotSame(refreshed, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // the new text with the right password signs in
        type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
        // The captcha text is read from the server again, because the previous attempt replaced
        // it.
        type(activity, R.id.captcha_text, screens.server.captchaText());
        click(activity, R.id.login);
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
        // After the server's refusal the user stays on the login form.
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void emptyPasswordIsRefusedByTheForm() {
        AuthActivity activity = openSignIn();
        type(activity, R.id.login_email, StandInServer.TEST_LOGIN);
        click(activity, R.id.login);

        // error gives the field's error; a non-null value means the form itself refused the
        // missing password.
        assertNotNull(error(activity, R.id.login_password));
        assertTrue(screen(activity) instanceof LoginFragment);
        // The absence of an error dialog shows that the refusal came from the form, not from a
        // server answer.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG));
    }
}
