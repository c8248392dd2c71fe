/*
 * Exercises the reminder path from FeedbackAlarmReceiver to FeedbackService against a signed-in
 * StandInServer, reading notifications from the shadow NotificationManager. fireAlarm schedules
 * the alarm, delivers its saved intent to a new receiver, builds the service it starts and waits
 * until that service stops itself, so each call is one complete check. The test expects no
 * notification on the first check. It expects one after a support comment on the first ticket. It
 * expects a second, added rather than replacing the first, after another ticket is created,
 * checked once and then answered.
 */
package ru.gardavex.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.gson.JsonElement;

import ru.gardavex.di.DIContext;
import ru.gardavex.standin.StandInServer;

/**
 * The reminder alarm starts FeedbackService, which fetches the tickets and tells of a new answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

    /**
     * A new server is started and signed in by setUp for each test and stopped by tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedbackTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alarmFetchesNewAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackTestSupport.await(DIContext.getInstance().app().getFeedbackInteractor().create("Doors", "{}",
                "The doors do not lock", Collections.emptyList()));
        String key = FeedbackTestSupport.search(server).getAsJsonArray("issues").get(0).getAsJsonObject().get("key").getAsString();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // the first check only remembers the ticket
        fireAlarm(app);
        // The first check runs before any answer exists, so nothing is notified.
        assertEquals(0, notifications.size());

        // Sleeps a few milliseconds so that the support comment is created strictly later than the
        // check that just completed.
        Thread.sleep(10);
        FeedbackTestSupport.supportAnswers(server, key, "Please update the app");
        fireAlarm(app);
        FeedbackTestSupport.waitUntil(() -> notifications.size() == 1);
        // The notification's content text is the answered ticket's summary.
        assertEquals("Doors", shadowOf(notifications.getAllNotifications().get(0)).getContentText());

        // a second answered ticket is told of beside the first, not in its place
        FeedbackTestSupport.await(DIContext.getInstance().app().getFeedbackInteractor().create("Windows", "{}",
                "The windows do not close", Collections.emptyList()));
        // This check sees the second ticket before it has any answer, just as the first check did
        // for the first ticket.
        fireAlarm(app);
        Thread.sleep(10);
        // Answers every issue except the first ticket, which here leaves only the second one.
        for (JsonElement issue : FeedbackTestSupport.search(server).getAsJsonArray("issues")) {
            if (!key.equals(issue.getAsJsonObject().get("key").getAsString())) {
                FeedbackTestSupport.supportAnswers(server, issue.getAsJsonObject().get("key").getAsString(), "Use the key");
            }
        }
        fireAlarm(app);
        // A count of two shows the new notification was added beside the first, not in its place.
        FeedbackTestSupport.waitUntil(() -> notifications.size() == 2);
    }

    /**
     * Runs one full check and returns only after the service has stopped itself; it fails if no
     * alarm was scheduled or if a different service was started.
     */
    private static void fireAlarm(Application app) throws Exception {
        FeedbackAlarmReceiver.schedule(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Robolectric does not fire the alarm's PendingIntent, so its saved intent is handed to a
        // receiver by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new FeedbackAlarmReceiver().onReceive(app, fired);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FeedbackService.class.getName(), started.getComponent().getClassName());
        // The service is started with no flags and start id 1.
        FeedbackService service = Robolectric.buildService(FeedbackService.class, started).create().startCommand(0, 1).get();
        FeedbackTestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }
}
