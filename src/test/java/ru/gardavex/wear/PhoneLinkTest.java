/*
 * Runs the watch against the signed-in phone side built by PhoneHost. setUp starts a StandInServer
 * on a free port, installs the watch link, then signs the phone in, and tearDown stops the server.
 * One test checks that a plain sync lands on WearActivity with the server's test car. The other
 * saves a PIN hash and turns on PIN login, so the sync lands on PinActivity, then enters the
 * digits.
 */
package ru.gardavex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.app.WearableService;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.standin.StandInServer;

/**
 * The first watch app with the real phone side: the phone app signed in against the stand-in, its
 * WearableService started by the watch link on the watch's first message, and the watch's session
 * and screens as in WearJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLinkTest {

    private StandInServer server;
    private PhoneHost phone;

    @Before
    public void setUp() throws Exception {
        // The link is installed before sign-in because PhoneHost.signIn ends by putting the phone
        // side online on it.
        server = StandInServer.start(0);
        WatchHost.installLink();
        phone = PhoneHost.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncWithThePhoneAppOpensTheMainScreenWithTheCar() throws Exception {
        assertEquals(WearActivity.class.getName(), phone.startWatch());
        // started is true once runUntil has created WearableService during the sync.
        assertTrue(phone.started(WearableService.class));
        assertEquals(StandInServer.TEST_CAR_ID, DeviceStore.getInstance().getDeviceId());
    }

    @Test
    public void phoneWithPinLoginAsksForThePinAndTakesTheRightOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The PIN is saved as the SHA-256 hash of 1234, the same four digits pressed below.
        SettingsManager.savePIN(app, SHAUtil.toSHA256("1234"));
        SettingsManager.setLoginByPIN(app, true);
        assertEquals(PinActivity.class.getName(), phone.startWatch());

        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) {
            // onRelease is called directly, once per digit, rather than through dispatched key
            // events.
            pin.onRelease(key);
        }
        assertEquals(WearActivity.class.getName(), phone.nextWatchScreen());
    }
}
