/*
 * Runs CmdServiceTest's refused-command case through an instance of that class, reusing its
 * set-up, tear-down and helpers, and checks the failure notification and the unchanged arm state.
 */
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

/** CmdServiceTest's set-up in a JVM of its own: a command the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CmdServiceRefusedTest {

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
    public void aRefusedCommandShowsFailure() throws Exception {
        CmdServiceTest.selectCar(999999L); // not the account's car: the stand-in answers 404
        host.startCmdService(DeviceInfo.Control.ARM);

        CmdServiceTest.waitUntil(() -> host.text().equals(host.app.getString(R.string.cmd_undefined_failed)), true);
        // Arm stays 0, as selectCar stored it.
        assertEquals(Integer.valueOf(0), DeviceStore.getInstance().getDeviceState().getArm());
    }
}
