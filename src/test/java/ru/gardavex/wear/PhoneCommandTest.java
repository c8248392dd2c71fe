package ru.gardavex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.app.service.cmd.CmdService;
import ru.gardavex.standin.StandInServer;

/**
 * A command from the watch through the real phone side: WearableService hands it to the phone's
 * command path (CmdService over HTTP to the stand-in) and the car's new state comes back to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCommandTest {

    private StandInServer server;
    private PhoneHost phone;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        WatchHost.installLink();
        phone = PhoneHost.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void armFromTheWatchRunsThroughThePhoneCommandPathAndTheStateComesBack() throws Exception {
        phone.startWatch();
        phone.session.sendSetStateRequest(1);

        phone.runUntil(() -> !phone.session.isCmdRunning());
        assertTrue(phone.started(CmdService.class));
        assertEquals(1, DeviceStore.getInstance().getArm());
    }
}
