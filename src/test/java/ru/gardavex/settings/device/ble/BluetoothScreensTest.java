/*
 * Before each test, the Bluetooth adapter, permissions, LE feature and HID proxy are set up
 * through Robolectric shadows. start then signs in with the seeded car, adding a named device
 * function first when one is given. The tests drive TurboBluetoothActivity and RegBleS6Activity
 * against this setup. bondedTag and connect prepare and connect a W5TagPeer. tearDown deactivates
 * ADDRESS and waits until the observed device has no MAC address before stopping the server.
 */
package ru.gardavex.settings.device.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.settings.device.DeviceTestSupport.await;
import static ru.gardavex.settings.device.DeviceTestSupport.idle;
import static ru.gardavex.settings.device.DeviceTestSupport.waitUntil;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;
import ru.gardavex.ble.w5.W5TagPeer;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.settings.device.DeviceTestSupport;
import ru.gardavex.settings.device.bles6.RegBleS6Activity;
import ru.gardavex.standin.StandInServer;

/**
 * Bluetooth settings screens of the seeded car on the stand-in, with the phone's Bluetooth behind
 * Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScreensTest {
    /**
     * The address that the module or tag uses in every test; tearDown deactivates it.
     */
    static final String ADDRESS = "00:11:22:33:44:77";

    private StandInServer server;
    /**
     * Set by start; it stays null when a test fails before start, which tearDown checks.
     */
    DeviceInteractor devices;
    BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens' permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setProfileProxy(4 /* HID_HOST */, new W5TagPeer.HidProxy());
    }

    /**
     * A null function leaves the car as seeded; otherwise the function is added to the car on the
     * server before the app loads its devices.
     */
    void start(String function) throws Exception {
        server = DeviceTestSupport.startWith(s -> {
            if (function != null) {
                s.addFunction(StandInServer.TEST_CAR_ID, function);
            }
            return StandInServer.TEST_CAR_ID;
        });
        devices = DIContext.getInstance().app().getDeviceInteractor();
    }

    /**
     * Waits until the app has opened its GATT connection to the peer and the session's thread,
     * which opened it inside the W5 manager's start, has finished that start (a read queued on the
     * same thread returns), then lets the peer accept the connection.
     */
    void connect(W5TagPeer peer) throws Exception {
        waitUntil(peer::isOpened);
        // The returned value is unused; the call only waits for the queued read to come back.
        await(devices.isConnectionRecoveryEnabled());
        peer.connect();
    }

    /** The W5 tag at ADDRESS, bonded (and in the adapter's bonded list when listed), with its peer attached. */
    W5TagPeer bondedTag(boolean listed) {
        BluetoothDevice tag = adapter.getRemoteDevice(ADDRESS);
        // The bond state is set on the device's shadow, so the app sees the tag as bonded whether
        // or not it is listed.
        shadowOf(tag).setBondState(BluetoothDevice.BOND_BONDED);
        if (listed) {
            shadowOf(adapter).setBondedDevices(Collections.singleton(tag));
        }
        W5TagPeer peer = new W5TagPeer();
        peer.attach(tag);
        return peer;
    }

    @After
    public void tearDown() throws Exception {
        if (devices != null) {
            // The tag link is dropped so the BLE managers (on a process-wide executor) stop for the next test.
            devices.deactivate(ADDRESS);
            // The test takes the observed device's MAC address turning null as the link being
            // dropped; await yields the current device because it takes the first item.
            waitUntil(() -> await(devices.observeDevice()).getMacAddress() == null);
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void turboBluetoothTapStoresTheInverseOfTheShownValue() throws Exception {
        start(null);
        // The switch must show the interactor's current value before the tap, so the test starts
        // from a known state whichever way it is set.
        boolean before = await(devices.isConnectionRecoveryEnabled());
        TurboBluetoothActivity activity = Robolectric.buildActivity(TurboBluetoothActivity.class).setup().get();
        SwitchCompat toggle = activity.findViewById(R.id.connection_recovery);
        waitUntil(() -> toggle.isChecked() == before);

        // A tap stores the opposite of what the switch showed; this is seen both on the switch and
        // in the interactor.
        activity.findViewById(R.id.turbo_bluetooth).performClick();

        waitUntil(() -> toggle.isChecked() == !before);
        assertEquals(!before, await(devices.isConnectionRecoveryEnabled()));
    }

    @Test
    public void s6RegistrationListsBondedModulesAndTapLinksTheCar() throws Exception {
        start("ble2");
        BluetoothDevice module = adapter.getRemoteDevice(ADDRESS);
        // The registration screen lists bonded devices, so the module is put in the adapter's
        // bonded set.
        shadowOf(adapter).setBondedDevices(Collections.singleton(module));
        RegBleS6Activity activity = Robolectric.buildActivity(RegBleS6Activity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        idle();
        // MeasureSpec 0 is UNSPECIFIED; together with a fixed layout, this makes RecyclerView
        // create the row's view holder so the click has a view to hit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Linking happens asynchronously; it is done once the selected car's MAC address equals
        // ADDRESS.
        waitUntil(() -> {
            ru.gardavex.slnet.model.device.Device car = await(devices.observeDevice());
            return car != null && ADDRESS.equals(car.getMacAddress());
        });
    }
}
