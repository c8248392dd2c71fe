/*
 * Calls FirebaseService's callbacks directly, as the messaging library would deliver them. One
 * test passes a data message while no screen is resumed and expects a single notification with the
 * message text, whose content intent opens MainActivity. The other signs in through AppStart,
 * passes a new token and waits until the "firebase" preferences mark it sent with that token. Each
 * test gets its own StandInServer, an initialized WorkManager and a created service.
 */
package ru.gardavex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import ru.gardavex.firebase.FirebaseService;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

/**
 * Push messages as the system hands them to FirebaseService, with the app signed in against the
 * stand-in: an event shows a notification that opens MainActivity, and a new token reaches the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private StandInServer server;
    private FirebaseService service;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // WorkManager is initialized here only if getInstance throws IllegalStateException,
        // because Robolectric does not run its initializer provider.
        AppStart.initWorkManager();
        // create runs only onCreate; the tests then call the callbacks on this instance.
        ServiceController<FirebaseService> controller = Robolectric.buildService(FirebaseService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anEventShowsANotificationThatOpensTheApp() {
        // the app is in the background (no screen resumed)
        service.onMessageReceived(new RemoteMessage.Builder("events@gcm.googleapis.com")
                .addData("text", "Alarm: door opened").addData("time", "2026-12-15 10:00:00").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // No wait precedes this check, so the notification must be posted synchronously within
        // onMessageReceived.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Alarm: door opened", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsSentToTheServer() throws Exception {
        // Sign-in comes first, which also points the app at this server's url.
        AppStart.signIn(server);
        service.onNewToken("token-1");

        SharedPreferences store = service.getSharedPreferences("firebase", Context.MODE_PRIVATE);
        // The "sent" flag turns true asynchronously; only after that is the stored token compared.
        AppStart.waitUntil(() -> store.getBoolean("sent", false));
        assertTrue("token-1".equals(store.getString("token", null)));
    }
}
