package ru.gardavex.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.di.DIContext;
import ru.gardavex.main.MainActivity;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * The app's start as a user makes it, against the stand-in: MainActivity sends the signed-out user
 * to AuthActivity, whose e-mail sign-in opens MainActivity again; then the session's car is there.
 */
public final class AppStart {

    private AppStart() {
    }

    static SLApplication app() {
        return (SLApplication) RuntimeEnvironment.getApplication();
    }

    /** What work-runtime's initializer provider does at a device's start (Robolectric creates providers on demand). */
    public static void initWorkManager() {
        try {
            WorkManager.getInstance();
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app(), new Configuration.Builder().build());
        }
    }

    /** Signs in as the stand-in's test account and returns the session's car. */
    static Device signIn(StandInServer server) throws Exception {
        app().onServerChanged(server.url(), server.url());
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        AuthActivity auth = next(AuthActivity.class);
        ((EditText) auth.findViewById(R.id.login_email_edit)).setText(StandInServer.TEST_LOGIN);
        ((EditText) auth.findViewById(R.id.login_password_edit)).setText(StandInServer.TEST_PASSWORD);
        auth.findViewById(R.id.login).performClick();
        next(MainActivity.class);
        Device[] device = new Device[1];
        DIContext.getInstance().sdk().getDeviceInteractor().observeDevice()
                .filter(d -> d != null).first().subscribe(d -> device[0] = d, e -> { });
        waitUntil(() -> device[0] != null);
        return device[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.app.Activity> T next(Class<T> type) throws Exception {
        Application app = app();
        Intent[] found = new Intent[1];
        waitUntil(() -> {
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

    /** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
