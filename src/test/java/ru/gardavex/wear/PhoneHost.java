package ru.gardavex.wear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.WearableService;
import ru.gardavex.app.service.cmd.CmdService;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.di.DIContext;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.standin.WearLink;
import ru.gardavex.widget.AppStart;

/**
 * The real phone side of the watch link: the phone app signed in against the stand-in (MainActivity, then
 * AuthActivity's e-mail sign-in, as a user starts it), its node on the link, and Android's part in running the
 * services the link and the phone app start (WearableService on a watch message, CmdService for a command).
 */
final class PhoneHost {

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    SessionService session;

    /** Signs the phone app in and waits until its session holds the car; the phone joins the link. */
    static PhoneHost signIn(StandInServer server) throws Exception {
        SLApplication app = (SLApplication) RuntimeEnvironment.getApplication();
        app.onServerChanged(server.url(), server.url());
        // What the manifest's providers do at a device's start (Robolectric creates them on demand).
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        AppStart.initWorkManager();
        Robolectric.buildActivity(MainActivity.class).setup();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next(AuthActivity.class)).setup().get();
        ((EditText) auth.findViewById(R.id.login_email_edit)).setText(StandInServer.TEST_LOGIN);
        ((EditText) auth.findViewById(R.id.login_password_edit)).setText(StandInServer.TEST_PASSWORD);
        auth.findViewById(R.id.login).performClick();
        Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
        Object[] device = new Object[1];
        DIContext.getInstance().app().getDeviceInteractor().observeDevice()
                .filter(d -> d != null).first().subscribe(d -> device[0] = d, e -> { });
        waitUntil(() -> device[0] != null);
        WearLink.setOnline(WearDataLayer.SIDE_PHONE, true);
        return new PhoneHost();
    }

    /** Creates (once) and starts the phone services started since the last call, until the condition holds. */
    void runUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            Application app = RuntimeEnvironment.getApplication();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                Class<? extends Service> type = name.equals(WearableService.class.getName()) ? WearableService.class
                        : name.equals(CmdService.class.getName()) ? CmdService.class : null;
                if (type != null) {
                    ServiceController<? extends Service> controller = services.get(name);
                    if (controller == null) {
                        controller = Robolectric.buildService(type, intent).create();
                        services.put(name, controller);
                    }
                    controller.withIntent(intent).startCommand(0, 1);
                }
            }
            return condition.call();
        });
    }

    /** The watch's session syncs with this phone, then StartActivity opens the screen its sync leads to. */
    String startWatch() throws Exception {
        session = WatchHost.startSession();
        runUntil(() -> session.getSync() == SessionService.Sync.COMPLETED || session.getSync() == SessionService.Sync.FAILED);
        Robolectric.buildActivity(StartActivity.class).setup();
        return nextWatchScreen();
    }

    /** The class name of the next watch screen started. */
    String nextWatchScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] found = new String[1];
        runUntil(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith("ru.gardavex.wear.")) {
                    found[0] = next.getComponent().getClassName();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    boolean started(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    private static Intent next(Class<?> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Polls up to 60 s, running the main looper (and letting worker threads run) between polls. */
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
