/*
 * Checks the main app's command notification over a command's life. The test signs in through
 * AppStart against a fresh StandInServer, creates CmdNotificationService and runs ARM on the
 * session's car through the SDK. It then polls the NotificationManager shadow until the first
 * notification's text shows the in-progress string and then the success string, with a single
 * notification left at the end.
 */
package ru.gardavex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.app.cmd.CmdNotificationService;
import ru.gardavex.di.DIContext;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * The command notification while a command runs from the app's start: in progress first, then the
 * result the stand-in's car gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CmdNotificationTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; AppStart.signIn points the app at its url.
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCommandShowsProgressAndThenSuccess() throws Exception {
        Device car = AppStart.signIn(server);
        // The service is created before the command so it sees the command from its start.
        Robolectric.buildService(CmdNotificationService.class).create();
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);

        DIContext.getInstance().sdk().getCmdInteractor().performCmd(car, Control.Type.ARM);
        // The waits run in order: if only the success text were ever seen, the first wait would
        // fail after its 60-second limit.
        AppStart.waitUntil(() -> text(manager).equals(AppStart.app().getString(R.string.cmd_undefined_in_progress)));
        AppStart.waitUntil(() -> text(manager).equals(AppStart.app().getString(R.string.cmd_undefined_success)));
        // One notification means progress and result shared a single entry.
        assertEquals(1, shadowOf(manager).size());
    }

    /**
     * Gives "" while nothing is posted, so waitUntil keeps polling; a missing text becomes "null".
     */
    private static String text(NotificationManager manager) {
        if (shadowOf(manager).size() == 0) {
            return "";
        }
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
