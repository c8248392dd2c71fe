package ru.gardavex.app.cmd;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.standin.StandInServer;

/** CmdServiceTest's set-up in a JVM of its own: the car's unit has gone offline and takes no command. */
@RunWith(RobolectricTestRunner.class)
public class CmdServiceOfflineTest {

    private final CmdServiceTest host = new CmdServiceTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void anOfflineUnitsCommandShowsFailure() throws Exception {
        CmdServiceTest.selectCar(StandInServer.TEST_CAR_ID);
        host.server.unitOffline(StandInServer.TEST_CAR_ID);
        host.startCmdService(DeviceInfo.Control.ARM);

        CmdServiceTest.waitUntil(() -> host.text().equals(host.app.getString(R.string.cmd_undefined_failed)), true);
        assertEquals(Integer.valueOf(0), DeviceStore.getInstance().getDeviceState().getArm());
    }
}
