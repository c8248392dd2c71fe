/*
 * Covers the watch app's ways to sign in, each on a fresh server and signed-out app set up by the
 * Wear2Screens rule. The paths are the splash with no user, login and password through the
 * presenter, a wrong password, a retry after it, the "open on phone" options and back, a code
 * delivered from the phone over WearLink, and a code typed on EditPinActivity's digit pad. A
 * sign-in counts as done when the login screen starts DeviceListActivity; the user store and SDK
 * token are then checked. Presenter calls bypass the form, while the other paths are driven
 * through views, taps and looper idling.
 */
package ru.gardavex.wear2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.wear2.Wear2Screens.await;
import static ru.gardavex.wear2.Wear2Screens.awaitStarted;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.gardavex.R;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.standin.WearLink;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.mvp.devicelist.DeviceListActivity;
import ru.gardavex.wear2.mvp.login.EditPinActivity;
import ru.gardavex.wear2.mvp.login.LoginActivity;
import ru.gardavex.wear2.mvp.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLWear2Application.class, shadows = ShadowWearable.class)
public class SignInTest {

    @Rule public final Wear2Screens screens = new Wear2Screens();

    @Test
    public void splashLeadsToSignInChoiceWhenNoUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The rule signed the app out, so the splash finds no user, starts LoginActivity and
        // finishes itself.
        Intent next = awaitStarted(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.open_on_phone).getVisibility());
    }

    @Test
    public void signInWithLoginAndPassword() {
        // signIn returns once the car list has been started and the user id is stored.
        Intent next = screens.signIn();
        assertTrue(next.getBooleanExtra(DeviceListActivity.AUTO_SELECT, false));
        assertEquals(StandInServer.TEST_LOGIN, DIContext.getInstance().app().getUserStore().getUsername());
        assertNotNull(DIContext.getInstance().sdk().getSlidStore().getUserToken());
    }

    @Test
    public void wrongPasswordShowsTheChoiceAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Going through the presenter skips typing into the form.
        login.getPresenter().observeLogin(StandInServer.TEST_LOGIN, "wrong");
        // The toast is the only sign that the failed answer has arrived.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.open_on_phone).getVisibility());
        assertEquals(null, DIContext.getInstance().app().getUserStore().getUserId());
    }

    @Test
    public void signInAfterAWrongPasswordOpensTheCarListOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getPresenter().observeLogin(StandInServer.TEST_LOGIN, "wrong");
        await(() -> ShadowToast.getLatestToast() != null);

        // The retry must lead to exactly one car list: awaitStarted takes the first
        // DeviceListActivity intent, and the loop below counts any more.
        login.getPresenter().observeLogin(StandInServer.TEST_LOGIN, StandInServer.TEST_PASSWORD);
        awaitStarted(login, DeviceListActivity.class);
        int again = 0;
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop ends when the queue
        // is empty.
        while ((next = shadowOf(login).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DeviceListActivity.class.getName())) {
                again++;
            }
        }
        assertEquals(0, again);
    }

    @Test
    public void backAfterOpenOnPhoneTappedTwiceKeepsTheOptionsHidden() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View openOnPhone = login.findViewById(R.id.open_on_phone);
        openOnPhone.performClick();
        openOnPhone.performClick();
        // Idling one second of looper time lets work posted with a delay run before visibility is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View options = login.findViewById(R.id.options_span);
        assertEquals(View.VISIBLE, options.getVisibility());

        // After two taps the options are shown, and back must hide them again.
        login.findViewById(R.id.back_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void signInByCodeFromThePhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // issueOtp has the server issue a code for the test login, which the app then redeems.
        String otp = screens.server.issueOtp(StandInServer.TEST_LOGIN);

        // the phone app sends the code over the watch link
        WearLink.deliver(ShadowWearable.PHONE, ShadowWearable.WATCH,
                login.getString(R.string.wear_capability), otp.getBytes());

        // The code arrives from the PHONE node on the wear_capability path; receiving it alone
        // must sign the app in.
        awaitStarted(login, DeviceListActivity.class);
        assertNotNull(DIContext.getInstance().app().getUserStore().getUserId());
    }

    @Test
    public void setAndEnterThePin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the choice's "enter code" (the screen's own enter_pin button is hidden)
        login.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.enter_pin).performClick();
        // Idling completes the fragment change, so the PIN field below exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // a tap on the field opens the digit pad, which stores the code the fragment then submits
        View field = login.findViewById(R.id.pin_code_field);
        // An ACTION_UP at (0, 0) with zero times is the only event sent; it alone must open the
        // pad.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Intent pad = awaitStarted(login, EditPinActivity.class);
        EditPinActivity pin = Robolectric.buildActivity(EditPinActivity.class, pad).setup().get();
        String otp = screens.server.issueOtp(StandInServer.TEST_LOGIN);
        // Each digit is given as a TextView holding that digit, taking the place of the tapped
        // key.
        for (char digit : otp.toCharArray()) {
            TextView key = new TextView(pin);
            key.setText(String.valueOf(digit));
            pin.onDigitClick(key);
        }
        // Done is called with a null view; the pad must then hold the whole code and hand it back
        // for the login screen to submit.
        pin.onDoneClick(null);
        assertEquals(otp, ((TextView) pin.findViewById(R.id.text_field)).getText().toString());

        awaitStarted(login, DeviceListActivity.class);
        // The field shows the code the pad returned.
        assertEquals(otp, ((TextView) field).getText().toString());
    }
}
