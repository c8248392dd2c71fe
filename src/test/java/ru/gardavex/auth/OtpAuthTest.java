/*
 * Robolectric test that a signed-in user who opens OtpAuthActivity with the REQUEST_OTP_HOST path
 * is shown a one-time password and its info text, and that the screen stays open.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ru.gardavex.auth.AuthScreens.*;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;

@RunWith(RobolectricTestRunner.class)
public class OtpAuthTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void signedInUserGetsAOneTimePassword() {
        signIn();
        // The request is carried by the data URI's path alone, built from REQUEST_OTP_HOST, with
        // no scheme or host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpAuthActivity.class)
                .setData(new android.net.Uri.Builder().path(OtpAuthActivity.REQUEST_OTP_HOST).build());
        OtpAuthActivity activity = Robolectric.buildActivity(OtpAuthActivity.class, intent).setup().get();

        // The password view becomes visible and filled only after the server answers, so both
        // conditions are awaited together.
        await(() -> activity.findViewById(R.id.otp_password).getVisibility() == View.VISIBLE
                && !text(activity, R.id.otp_password).isEmpty());
        assertEquals(activity.getString(R.string.otp_info), text(activity, R.id.otp_info));
        assertFalse(activity.isFinishing());
    }
}
