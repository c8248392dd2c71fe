/*
 * Runs W5Service under Robolectric in two cases. In the first, the service is built from the same
 * start-service intent that W5Service.connect issues, the bonded tag peer is driven until the
 * service reports the address connected, and the foreground notification is checked. In the
 * second, the Bluetooth LE system feature is off, the service is only created, and it must stop
 * itself. Setup, teardown, the tag peer and the address all come from one BluetoothScreensTest
 * instance.
 */
package ru.gardavex.settings.device.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.settings.device.DeviceTestSupport.waitUntil;
import static ru.gardavex.settings.device.ble.BluetoothScreensTest.ADDRESS;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.gardavex.R;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.ble.w5.W5TagPeer;
import ru.gardavex.settings.device.blew5.BleW5SettingsActivity;

/**
 * The W5 tag service, while a screen of the app runs (device settings, the tag screen), connects to
 * the bonded tag it is given and stays running with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class W5ServiceTest {

    /**
     * A BluetoothScreensTest used as a helper rather than run here; its setUp and tearDown bracket
     * each test below.
     */
    private final BluetoothScreensTest host = new BluetoothScreensTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() throws Exception {
        host.tearDown();
    }

    @Test
    public void serviceConnectsTheBondedTagAndKeepsItsNotification() throws Exception {
        host.start("ble_gen5");
        // The W5TagPeer returned here is the tag side that the test drives once the service has
        // opened it.
        W5TagPeer peer = host.bondedTag(true);
        BleW5SettingsActivity screen = Robolectric.buildActivity(BleW5SettingsActivity.class).setup().get();

        // What the bonded-tag list (BondedDeviceListFragment, which no screen shows) does on a tap.
        W5Service.connect(screen, ADDRESS);
        // Under Robolectric, connect only records a start-service request; nothing is created
        // until the service is built from that intent on the next lines.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create then startCommand follow the system's lifecycle order, and the intent from
        // connect is passed so the service sees what connect requested.
        W5Service service = Robolectric.buildService(W5Service.class, command).create().startCommand(0, 1).get();
        // The service must have opened the peer before the tag side connects; waiting here keeps
        // that order.
        waitUntil(peer::isOpened);
        peer.connect();

        waitUntil(() -> W5Service.isConnected(ADDRESS));
        // isStoppedBySelf stays false only if the service did not call stopSelf once connected.
        assertFalse(shadowOf(service).isStoppedBySelf());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // Title and text come from the notification extras and are compared with string resources
        // rather than literals.
        assertEquals(screen.getString(R.string.starline_w5), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(screen.getString(R.string.connected), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void serviceOnAPhoneWithoutBluetoothLeStopsItselfAndIsDestroyedCleanly() {
        // Turning the feature off before create is what sends the service down its no-BLE path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);

        // No start command is delivered, so the self-stop asserted next must already happen during
        // create.
        ServiceController<W5Service> service = Robolectric.buildService(W5Service.class).create();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // destroy after a self-stop must finish without throwing.
        service.destroy();
    }
}
