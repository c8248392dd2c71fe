package ru.gardavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.firebase.FirebaseService;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

/**
 * A push as the platform delivers it to a signed-in app that is not on screen: an ordered broadcast
 * of the push action to the package. The library's receiver (manifest) hands it to FirebaseService,
 * whose notification opens the app's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private StandInServer server;

    @Before
    public void pointAtTheStandIn() throws Exception {
        server = StandInServer.start(0);
        ((SelectServerFragment.Listener) app).onServerChanged(server.url(), server.url());
    }

    @After
    public void leave() {
        Launcher.close();
        SLApplication.logout(app);
        server.stop();
    }

    @Test
    public void anAlarmPushShowsANotificationThatOpensTheMainScreen() throws Exception {
        SignIn.account(StandInServer.TEST_LOGIN, StandInServer.TEST_PASSWORD);
        // the process the push starts
        Launcher.createProviders(app);

        // a high-priority data message, as the platform's push client broadcasts it
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "1000000000")
                .putExtra("google.message_id", "0:1")
                .putExtra("text", "Alarm: door opened")
                .putExtra("time", "2026-12-15 10:00:00");
        // The platform's sender holds the permission the receiver asks of senders
        // (com.google.android.c2dm.permission.SEND); Robolectric does not check a manifest receiver's.
        app.sendOrderedBroadcast(push, null);
        Launcher.settle();

        // Android starts the service the receiver asked for
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FirebaseService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FirebaseService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 10 && shadowOf(manager).size() == 0; i++) {
            Launcher.settle();
        }

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Alarm: door opened", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Activity front = Launcher.follow(shadowOf(app).getNextStartedActivity());
        assertTrue(String.valueOf(front), front instanceof MainActivity);
        Toolbar toolbar = front.findViewById(ru.gardavex.sdk.R.id.toolbar);
        assertEquals("Test car", String.valueOf(toolbar.getTitle()));
    }
}
