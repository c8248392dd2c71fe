/*
 * Robolectric tests of sign-up. The first goes from the sign-in screen through the card-activation
 * choice to the sign-up form, then to the info screen naming the e-mail, and then uses the confirm
 * link, which signs in. The second checks that SignUpFragment inflates its views inside a plain
 * AppCompatActivity.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String EMAIL = "new@example.com";

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void signUpThenItsConfirmLinkSignsIn() {
        AuthActivity activity = openSignIn();
        click(activity, R.id.login_sign_up);
        assertTrue(screen(activity) instanceof CardActivationFragment);
        // card_sign_up chooses the sign-up path on the card-activation screen, which leads to the
        // sign-up form.
        click(activity, R.id.card_sign_up);

        type(activity, R.id.sign_up_email, EMAIL);
        type(activity, R.id.sign_up_password, "New-pass1");
        type(activity, R.id.sign_up_password_repeat, "New-pass1");
        click(activity, R.id.sign_up_done);
        // The info screen appears after the server accepts the account, so it is awaited; its text
        // must include the typed address.
        await(() -> screen(activity) instanceof SignUpInfoFragment);
        assertTrue(text(activity, R.id.sign_up_info).contains(EMAIL));

        // The confirm link carries the server's fixed CONFIRM_CODE in its path; the confirmation
        // screen shows at once, and the main screen is then awaited.
        AuthActivity confirm = openLink("/user/confirm/" + StandInServer.CONFIRM_CODE);
        assertTrue(screen(confirm) instanceof SignUpSuccessFragment);
        awaitStarted(confirm, MainActivity.class);
    }

    @Test
    public void signUpScreenOpensInAnActivityWithoutAnActionBar() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when findViewById runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SignUpFragment()).commitNow();
        assertNotNull(host.findViewById(R.id.sign_up_email));
    }
}
