package ru.gardavex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.standin.StandInServer;

/**
 * The app's start as a user makes it: MainActivity sends a signed-out user to AuthActivity, whose
 * sign-in (the demo button, or e-mail and password against the stand-in) opens MainActivity again.
 */
final class MainTestSupport {

    private MainTestSupport() {
    }

    static MainActivity startDemo() {
        AuthActivity auth = openAuth();
        auth.findViewById(R.id.login_demo).performClick();
        return awaitMain();
    }

    static MainActivity startSignedIn(StandInServer server) {
        ((SLApplication) RuntimeEnvironment.getApplication()).onServerChanged(server.url(), server.url());
        AuthActivity auth = openAuth();
        ((EditText) auth.findViewById(R.id.login_email_edit)).setText(StandInServer.TEST_LOGIN);
        ((EditText) auth.findViewById(R.id.login_password_edit)).setText(StandInServer.TEST_PASSWORD);
        auth.findViewById(R.id.login).performClick();
        return awaitMain();
    }

    static MainActivity startSignedInConfirming(StandInServer server) {
        ((SLApplication) RuntimeEnvironment.getApplication()).onServerChanged(server.url(), server.url());
        return signInConfirming(openAuth());
    }

    /**
     * Signs in on the given sign-in screen as the stand-in's confirm account, typing the code the
     * next screen asks for.
     */
    static MainActivity signInConfirming(AuthActivity auth) {
        ((EditText) auth.findViewById(R.id.login_email_edit)).setText(StandInServer.CONFIRM_LOGIN);
        ((EditText) auth.findViewById(R.id.login_password_edit)).setText(StandInServer.TEST_PASSWORD);
        auth.findViewById(R.id.login).performClick();
        waitUntil("the code screen", () -> auth.findViewById(R.id.login_confirm_sms_code) != null);
        EditText code = ((TextInputLayout) auth.findViewById(R.id.login_confirm_sms_code)).getEditText();
        code.setText(StandInServer.CONFIRM_CODE);
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return awaitMain();
    }

    /** The user allows each permission the screen asks for in the system's dialog, one request after the other. */
    static void allowWhatItAsks(Activity screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (IntentForResult asked; (asked = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction())) {
                continue;
            }
            String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(names);
            // all PERMISSION_GRANTED (0)
            shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        }
    }

    /** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, built and brought to the resumed state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static AuthActivity openAuth() {
        // Android creates the manifest's providers at the start; Robolectric only on demand.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        return next(AuthActivity.class);
    }

    private static MainActivity awaitMain() {
        MainActivity main = next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
