package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.auth.AuthScreens.*;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

/**
 * The sign-in code screen reads the code from the incoming SMS: the service it starts hears the SMS
 * (an SMS_RECEIVED broadcast, as the phone delivers it) and the screen fills the code in and signs in,
 * also with the new code asked for after the first one's countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void smsCodeIsFilledInAndSignsIn() {
        AuthActivity activity = openSignIn();
        type(activity, R.id.login_email, StandInServer.CONFIRM_LOGIN);
        type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
        click(activity, R.id.login);
        await(() -> screen(activity) instanceof LoginConfirmFragment);
        // Android creates the service the code screen started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoginConfirmService.class.getName(), service.getComponent().getClassName());
        ServiceController<LoginConfirmService> first = Robolectric.buildService(LoginConfirmService.class, service)
                .create().startCommand(0, 1);
        // The service stops itself when the code's ttl ends, and Android destroys it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(screen(activity).getArguments()
                .getInt(LoginConfirmFragment.ARG_TTL) + 1));
        assertTrue(shadowOf(first.get()).isStoppedBySelf());
        first.destroy();
        // "Send a new code" starts the service again; it reads the new code from its SMS.
        click(activity, R.id.login_confirm_new_code);
        await(() -> activity.findViewById(R.id.login_confirm_timeout_container).getVisibility() == View.VISIBLE);
        service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(LoginConfirmService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LoginConfirmService.class, service).create().startCommand(0, 2);
        String code = screens.server.authCode(StandInServer.CONFIRM_LOGIN);

        receiveSms("Authentication code: " + code);

        assertNotNull(awaitStarted(activity, MainActivity.class));
        assertEquals(code, ((TextInputLayout) activity.findViewById(R.id.login_confirm_sms_code))
                .getEditText().getText().toString());
    }

    /** An SMS_RECEIVED broadcast with one SMS-DELIVER PDU (from +79000000000, UCS-2 text). */
    private static void receiveSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x91, (byte) 0x97, 0x00, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x08,
                0x62, 0x21, 0x51, 0x21, 0x43, 0x00, 0x00};
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(head, 0, head.length);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
    }
}
