/*
 * Runs the W5 tag tests through a BluetoothScreensTest instance, calling its setUp and tearDown
 * around each test and using its start, bondedTag, connect and devices. Each test adds the
 * "ble_gen5" function to the car, prepares a bonded tag peer, and waits on the device interactor
 * until the app reports the tag connected.
 */
package ru.gardavex.settings.device.ble;

import static org.junit.Assert.assertEquals;
import static ru.gardavex.settings.device.DeviceTestSupport.await;
import static ru.gardavex.settings.device.DeviceTestSupport.idle;
import static ru.gardavex.settings.device.DeviceTestSupport.waitUntil;
import static ru.gardavex.settings.device.ble.BluetoothScreensTest.ADDRESS;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.ble.w5.W5TagPeer;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.settings.device.blew5.BleW5SettingsActivity;
import ru.gardavex.settings.device.blew5.RegBleW5Activity;

/**
 * BluetoothScreensTest's W5 tag screens in a JVM of their own: the S6 module that an earlier test linked at the same
 * address, and stopped on the SDK's process-wide threads, shares no process with the tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothW5ScreensTest {

    /**
     * JUnit does not run this instance's annotated methods; its setUp and tearDown are called
     * explicitly here.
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
    public void w5SettingsOpenTheConnectedTagsKeylessLevels() throws Exception {
        host.start("ble_gen5");
        // The tag is bonded but left out of the adapter's bonded list; activate is given the
        // address directly.
        W5TagPeer peer = host.bondedTag(false);

        host.devices.activate(ADDRESS);
        // activate starts the GATT connection that connect waits for before letting the peer
        // accept.
        host.connect(peer);
        waitUntil(() -> await(host.devices.observeDevice()).isBleW5Connected());
        BleW5SettingsActivity activity = Robolectric.buildActivity(BleW5SettingsActivity.class).setup().get();

        View keyless = activity.findViewById(R.id.keyless_settings);
        // The keyless row is polled because it becomes visible only once the connected tag's
        // settings are shown.
        waitUntil(() -> keyless.getVisibility() == View.VISIBLE);
        keyless.performClick();
        idle();

        String[] levels = activity.getResources().getStringArray(R.array.tx_level);
        TextView arm = activity.findViewById(R.id.arm_tx_level_summary);
        TextView disarm = activity.findViewById(R.id.disarm_tx_level_summary);
        // The summaries show tx_level entries indexed by the TxLevel value: LOW's entry for arming
        // and MIDDLE's for disarming.
        waitUntil(() -> levels[SettingsInfoV1.TxLevel.LOW.getValue()].contentEquals(arm.getText()));
        assertEquals(levels[SettingsInfoV1.TxLevel.MIDDLE.getValue()], disarm.getText().toString());
    }

    @Test
    public void w5RegistrationTapLinksTheCarWithTheBondedTag() throws Exception {
        host.start("ble_gen5");
        W5TagPeer peer = host.bondedTag(true);
        RegBleW5Activity activity = Robolectric.buildActivity(RegBleW5Activity.class).setup().visible().get();
        // Opens the list of bonded tags, filled from the adapter's bonded set that bondedTag(true)
        // put the tag in.
        activity.findViewById(R.id.ble_settings).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.bonded_recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts linking; connect lets the peer accept, and then the device is checked for
        // a W5 connection at ADDRESS.
        host.connect(peer);

        waitUntil(() -> await(host.devices.observeDevice()).isBleW5Connected());
        assertEquals(ADDRESS, await(host.devices.observeDevice()).getMacAddress());
    }
}
