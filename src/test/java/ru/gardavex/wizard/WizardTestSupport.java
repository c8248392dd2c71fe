package ru.gardavex.wizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.di.DIContext;
import ru.gardavex.slnet.api.user.device.DeviceBrief;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.main.MainActivity;

import rx.Observable;

/**
 * The app's start against the stand-in (the select-server path, then the test account's sign-in
 * through the app's SLID client), and the alarm unit's side of the SMS boundary: what the app sent,
 * and the unit's answer delivered as an incoming SMS broadcast.
 */
final class WizardTestSupport {

    static final String UNIT_PHONE = "+79001234567";

    private WizardTestSupport() {
    }

    /**
     * The app's start as a user makes it: MainActivity sends a signed-out user to AuthActivity,
     * whose e-mail and password sign-in against the stand-in opens MainActivity again.
     */
    static MainActivity startSignedIn(StandInServer server) throws Exception {
        ((SLApplication) RuntimeEnvironment.getApplication()).onServerChanged(server.url(), server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        AuthActivity auth = next(AuthActivity.class);
        ((TextView) auth.findViewById(R.id.login_email_edit)).setText(StandInServer.TEST_LOGIN);
        ((TextView) auth.findViewById(R.id.login_password_edit)).setText(StandInServer.TEST_PASSWORD);
        auth.findViewById(R.id.login).performClick();
        return next(MainActivity.class);
    }

    /** The next activity the app started, built and brought to the resumed state. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The text of the last SMS the app sent, checked to go to the unit's number. */
    static String sentSms(String to) {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms == null || !to.equals(sms.getDestinationAddress())) {
            throw new AssertionError("no SMS to " + to + ": " + (sms == null ? null : sms.getDestinationAddress()));
        }
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        return sms.getText();
    }

    /** The unit answers: an SMS_RECEIVED broadcast with one SMS-DELIVER PDU (UCS-2 text). */
    static void unitAnswers(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write((high << 4) | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x62, 0x21, 0x51, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /**
     * Robolectric leaves removeStickyBroadcast undone, so the reply and timer intents the wizard's
     * receivers remove on a device would replay into the next step; the test removes them instead.
     */
    static void removeStickyReplies() {
        Map<String, Intent> sticky = ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "stickyIntents");
        sticky.clear();
    }

    /** The devices of the test account on the stand-in, read through the app's slnet client. */
    static DeviceBrief device(String name) throws Exception {
        Long userId = DIContext.getInstance().app().getUserStore().getUser().getId();
        for (DeviceBrief d : await(DIContext.getInstance().app().getSlnetClient().user().getDevices(userId))
                .getDeviceBriefs()) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        return null;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is disabled");
        }
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        observable.subscribe(value::set, e -> {
            error.set(e);
            done.set(true);
        }, () -> done.set(true));
        waitUntil(done::get);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }
}
