/*
 * Runs W5DeviceManagerImpl against W5TagPeer behind Robolectric's Bluetooth shadows and records
 * every W5State the manager publishes. setUp grants the Bluetooth permissions, enables the
 * adapter, registers a HID host proxy and attaches the peer to the device, so any GATT connection
 * the manager opens is served by the peer. A test calls start, drains the main looper, and, for a
 * bonded tag, lets the peer report the connection. The settings answer is then read back from the
 * SettingsStore. The last test checks W5StoreImpl's car-to-tag map on its own.
 */
package ru.gardavex.ble.w5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.W5Store;
import ru.gardavex.app.W5StoreImpl;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.state.W5State;
import ru.gardavex.ble.w5.state.W5StateConnected;
import ru.gardavex.ble.w5.state.W5StateIdle;
import ru.gardavex.ble.w5.state.W5StateUnpaired;

import rx.schedulers.Schedulers;

/**
 * The W5 tag joins through W5DeviceManagerImpl against {@link W5TagPeer}, a stand-in tag behind
 * Robolectric's Bluetooth shadows; the pairing of a car with the tag is kept in W5Store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class W5ConnectionTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    private final Application context = RuntimeEnvironment.getApplication();
    private final W5TagPeer peer = new W5TagPeer();
    private final W5TagPeer.HidProxy hid = new W5TagPeer.HidProxy();
    private final List<W5State> states = new ArrayList<>();
    private BluetoothDevice device;
    private SettingsStore settingsStore;
    private W5DeviceManagerImpl manager;

    @Before
    public void setUp() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Lets the manager query the HID host profile for the tag; HidProxy reports every device
        // as disconnected.
        shadowOf(adapter).setProfileProxy(4 /* HID_HOST */, hid);
        device = adapter.getRemoteDevice(ADDRESS);
        // Makes the peer the GATT connection interceptor for this device, so the peer's gatt field
        // is set once the manager opens a connection.
        peer.attach(device);
        settingsStore = new SettingsStoreImpl(context);
        // Schedulers.immediate() runs the manager's Rx work on the calling thread, so only the
        // tasks posted to the main looper wait for idle().
        manager = new W5DeviceManagerImpl(context, settingsStore, Schedulers.immediate());
        manager.observeState().subscribe(states::add);
    }

    /**
     * Runs every task queued on the main looper, including the service-discovery result that the
     * peer posts there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bondedTagConnectsAndReportsItsSettingsAndStatus() {
        // The bond state decides the path: with BOND_BONDED the manager opens a GATT connection,
        // while the next test keeps the default bond state and gets Unpaired.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);

        manager.start(ADDRESS);
        idle();
        // Must come after start and the first idle(), because connect() uses the peer's gatt,
        // which stays null until the manager has opened its connection.
        peer.connect();
        idle();

        assertEquals(new W5StateConnected(ADDRESS), states.get(states.size() - 1));
        assertTrue(manager.isConnected(ADDRESS));
        // The settings request 0x60 is written before the status request 0x20, and the peer
        // records command bytes in arrival order.
        assertEquals(0x60, (int) peer.requests.get(0));
        assertEquals(0x20, (int) peer.requests.get(1));
        // The peer's settings body encodes one phone and arm TX LOW, and the manager has stored it
        // decoded as SettingsInfoV1.
        SettingsInfoV1 settings = (SettingsInfoV1) settingsStore.getSettingsInfo();
        assertEquals(1, settings.getMobileCount());
        assertEquals(SettingsInfoV1.TxLevel.LOW, settings.getArmTxLevel());
    }

    @Test
    public void unbondedTagIsReportedUnpairedWithoutConnecting() {
        manager.start(ADDRESS);
        idle();

        // The second recorded state is Unpaired and the stream ends in Idle, and no BluetoothGatt
        // is ever created for the device.
        assertEquals(new W5StateUnpaired(ADDRESS), states.get(1));
        assertEquals(W5StateIdle.INSTANCE, states.get(states.size() - 1));
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void pairingLinksCarAndTagBothWays() {
        W5Store store = new W5StoreImpl(context);

        // setActive links car id 42 and the address in both directions, and removeActive clears
        // both lookups back to null.
        store.setActive(42L, ADDRESS);
        assertEquals(ADDRESS, store.getActiveAddress(42L));
        assertEquals(Long.valueOf(42L), store.getActiveDeviceId(ADDRESS));

        store.removeActive(42L, ADDRESS);
        assertEquals(null, store.getActiveAddress(42L));
        assertEquals(null, store.getActiveDeviceId(ADDRESS));
    }
}
