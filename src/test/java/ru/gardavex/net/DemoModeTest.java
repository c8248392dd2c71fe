/*
 * Puts the app context in demo mode and builds the app's SlnetClient toward a port with no
 * listener, so each result checked here comes from the demo services. The tests cover the demo
 * sign-in and device list, a command's round trip through its status, the device state and the
 * event log, and today's slices and track, whose node times must fall within the current day.
 */
package ru.gardavex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.gardavex.core.DemoData;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.tracks.SliceInfo;
import ru.gardavex.slnet.api.device.tracks.SlicesData;
import ru.gardavex.slnet.api.device.tracks.TrackData;
import ru.gardavex.slnet.api.user.device.Data;
import ru.gardavex.slnet.api.util.DateUtil;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.device.CmdResponse;
import ru.gardavex.slnet.api.v2.device.events.Period;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.event.Event;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Slice;

/**
 * Demo mode answers the same client calls from local data, with no server at the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoModeTest {

    /**
     * Id of the demo device the command and track tests query.
     */
    private static final long SIGNALING = 5601155L;

    private SlnetClient client;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Switched on before the client is built, so the client starts with demo mode already set
        // in this context.
        DemoUtil.setDemoMode(context, true);
        // nothing listens on port 9: every answer must come from the demo services
        client = NetTestSupport.slnetClient(context, "http://127.0.0.1:9");
    }

    @Test
    public void sessionAndDevicesWithoutServer() {
        // Any login is accepted; the user id answered is the fixed demo user.
        Long userId = client.authSlid(new AuthData("any", NetTestSupport.appData())).toBlocking().first().getUserId();
        assertEquals(Long.valueOf(DemoData.DEMO_USER_ID), userId);

        List<Device> devices = client.user().userInfo(userId).toBlocking().first().getDevices();
        // The demo user owns three devices, and the first in the list is named Demo car.
        assertEquals(3, devices.size());
        assertEquals("Demo car", devices.get(0).getAlias());
    }

    @Test
    public void commandChangesDemoStateAndAddsEvent() {
        assertTrue(client.device().obtain(SIGNALING).toBlocking().first().getDevice().isArmed());
        // Current time in whole seconds; the event query below spans 60 seconds either side of it
        // to catch the event the command adds.
        int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        CmdResponse posted = client.device().postCmd(SIGNALING, new Data("arm", 0)).toBlocking().first();
        // The first status poll already reports completion, so no retry loop is needed.
        CmdResponse done = client.device().getCmdStatus(SIGNALING, posted.getCmdId()).toBlocking().first();
        assertEquals(Integer.valueOf(CmdResponse.STATUS_COMPLETED), done.getStatus());

        // After the command, the demo state reports arm false, and the newest event in the window
        // is type 501, which the demo event library describes as Disarmed.
        assertFalse(client.device().obtainState(SIGNALING).toBlocking().first().getState().getCarState().getArm());
        List<Event> events = client.device().obtainEvents(SIGNALING, new Period(now - 60, now + 60))
                .toBlocking().first().getEvents();
        assertEquals(Integer.valueOf(501), events.get(0).getType());
        assertEquals("Disarmed", client.library().getEventDescription(501).toBlocking().first()
                .getEventDescriptions().get(0).getDescription());
    }

    @Test
    public void todaysTrackIsMovedToToday() {
        // Slices are asked for from today's midnight up to now; the demo data answers six for that
        // period.
        Date midnight = DateUtil.midnight();
        List<Slice> slices = client.device().obtainSlices(SIGNALING,
                new SlicesData(midnight, new Date(), Collections.emptyList())).toBlocking().first().getSlices();
        assertEquals(6, slices.size());

        // Fetches the track of the first slice only; each of its nodes must lie in the half-open
        // day from midnight to the next midnight, which shows the demo track was moved to today.
        Slice slice = client.device().obtainTracks(SIGNALING, new TrackData(new SliceInfo(slices.get(0).getId(), -1, 1)))
                .toBlocking().first().getSlices().get(0);
        assertFalse(slice.getNodes().isEmpty());
        Date tomorrow = DateUtil.tomorrowMidnight();
        for (Node node : slice.getNodes()) {
            assertTrue(node.getDate().toString(), !node.getDate().before(midnight) && node.getDate().before(tomorrow));
        }
    }
}
