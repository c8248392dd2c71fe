/*
 * Runs SlnetClient end to end against a StandInServer that each test starts and stops. setUp logs
 * in through the SLID client to get a user token, then builds the slnet client on the same server
 * URL. Every test but the refusal one first calls signIn, which trades that token for a slnet
 * session, and later calls on the client depend on it. The tests then read the device list and one
 * device, post a command and poll its status, read state and events in a time window, and fetch
 * slice summaries followed by one full slice.
 */
package ru.gardavex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.After;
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

import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.tracks.SliceInfo;
import ru.gardavex.slnet.api.device.tracks.SlicesData;
import ru.gardavex.slnet.api.device.tracks.TrackData;
import ru.gardavex.slnet.api.exception.SLResponseAuthException;
import ru.gardavex.slnet.api.user.device.Data;
import ru.gardavex.slnet.api.user.userinfo.UserInfoResponse;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.device.CmdResponse;
import ru.gardavex.slnet.api.v2.device.events.Period;
import ru.gardavex.slnet.model.device.State;
import ru.gardavex.slnet.model.event.Event;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Slice;
import ru.gardavex.standin.StandInServer;

/**
 * The slnet client against the stand-in: the session from the SLID token, the device list, a
 * control command round trip with its event, and the track slices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlnetSessionTest {

    /**
     * Id of the car the StandInServer account holds; the device list test expects it as the only
     * device.
     */
    private static final long CAR = StandInServer.TEST_CAR_ID;

    private StandInServer server;
    private SlnetClient client;
    /**
     * User token from the SLID login in setUp; signIn sends it to slnet, so each test needs only
     * one SLID login.
     */
    private String slidToken;

    @Before
    public void setUp() throws Throwable {
        // Both clients below are built from server.url(), not from a fixed address, so they follow
        // whatever this server instance reports.
        server = StandInServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // The password goes as its SHA-1 digest, and the two null arguments are passed as they
        // stand; NetTestSupport.await waits for the login result, and the profile's user token is
        // kept for signIn.
        slidToken = NetTestSupport.await(NetTestSupport.slidClient(context, server).login(StandInServer.TEST_LOGIN,
                NetTestSupport.sha1(StandInServer.TEST_PASSWORD), null, null)).getProfile().getUserToken();
        // Built after the token but not signed in, so the client has no session yet;
        // noSessionIsRefused depends on that.
        client = NetTestSupport.slnetClient(context, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends the SLID token with NetTestSupport.appData() to authSlid, blocks for the first answer
     * and returns the server's user id for the account.
     */
    private Long signIn() {
        return client.authSlid(new AuthData(slidToken, NetTestSupport.appData())).toBlocking().first().getUserId();
    }

    @Test
    public void noSessionIsRefused() {
        try {
            // Without signIn the call goes out with no session; the test expects toBlocking to
            // throw a RuntimeException whose cause is SLResponseAuthException.
            client.user().userInfo(1L).toBlocking().first();
            fail("answered without a session");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SLResponseAuthException);
        }
    }

    @Test
    public void sessionAndDeviceList() {
        Long userId = signIn();

        // The user id from signIn selects whose devices come back; exactly one is expected, CAR,
        // with alias Test car and controls.
        UserInfoResponse info = client.user().userInfo(userId).toBlocking().first();
        assertEquals(1, info.getDevices().size());
        assertEquals(Long.valueOf(CAR), info.getDevices().get(0).getId());
        assertEquals("Test car", info.getDevices().get(0).getAlias());
        assertTrue(info.getDevices().get(0).hasControls());
        // A separate per-device call, which must report position coordinates.
        assertTrue(client.device().obtain(CAR).toBlocking().first().getDevice().hasPositionCoordinates());
    }

    @Test
    public void controlCommandChangesStateAndAddsEvent() {
        signIn();
        // Current time in whole seconds, the unit the Period bounds below use.
        int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // Posting arm answers in progress; the status read right after by its command id must
        // already say completed, so the test does no waiting between them.
        CmdResponse posted = client.device().postCmd(CAR, new Data("arm", 1)).toBlocking().first();
        assertEquals(Integer.valueOf(CmdResponse.STATUS_IN_PROGRESS), posted.getStatus());
        CmdResponse done = client.device().getCmdStatus(CAR, posted.getCmdId()).toBlocking().first();
        assertEquals(Integer.valueOf(CmdResponse.STATUS_COMPLETED), done.getStatus());

        // After completion the state read from the server shows the car armed.
        State state = client.device().obtainState(CAR).toBlocking().first().getState();
        assertTrue(state.getCarState().getArm());

        // Window from now - 60 to now + 60, for example 1000 to 1120 when now is 1060, so it spans
        // the command just posted; exactly one event is expected, with type 502 and group 4.
        List<Event> events = client.device().obtainEvents(CAR, new Period(now - 60, now + 60))
                .toBlocking().first().getEvents();
        assertEquals(1, events.size());
        assertEquals(Integer.valueOf(502), events.get(0).getType());
        assertEquals(Integer.valueOf(4), events.get(0).getGroupId());
        // an events page outside the command's time is empty
        assertTrue(client.device().obtainEvents(CAR, new Period(now - 7200, now - 3600))
                .toBlocking().first().getEvents().isEmpty());
    }

    @Test
    public void trackSlicesOfTheWeek() {
        signIn();
        Date end = new Date();
        // Seven days before end: for end at 1,000,000,000 ms, begin is 1,000,000,000 - 7 ×
        // 86,400,000 = 395,200,000 ms.
        Date begin = new Date(end.getTime() - TimeUnit.DAYS.toMillis(7));

        // The empty list is the third SlicesData argument; at least one slice summary must come
        // back.
        List<Slice> slices = client.device().obtainSlices(CAR, new SlicesData(begin, end, Collections.emptyList()))
                .toBlocking().first().getSlices();
        assertFalse(slices.isEmpty());

        Slice first = slices.get(0);
        // The full slice is requested by the first summary's id and version, with -1 as the middle
        // SliceInfo argument; its first slice must keep that id and hold twelve nodes.
        Slice full = client.device().obtainTracks(CAR, new TrackData(new SliceInfo(first.getId(), -1, first.getVersion())))
                .toBlocking().first().getSlices().get(0);
        assertEquals(first.getId(), full.getId());
        assertEquals(12, full.getNodes().size());
        for (Node node : full.getNodes()) {
            // Both comparisons are strict, so a node dated exactly at begin or end fails the
            // check.
            assertTrue(node.getDate().after(begin) && node.getDate().before(end));
        }
    }
}
