/*
 * Runs S6 registration through RegManager and login through AuthManagerSupport against
 * S6ModulePeer, with a DeviceStore holding the app id for each address. setUp attaches the peer to
 * the device at ADDRESS and builds the managers around shared BondManager,
 * ConnectionManagerSupport and ServiceDataObserver instances. Because of this sharing, the service
 * data notification the peer sends can reach both registration and login. In each test the flow is
 * subscribed first and peer.connect is called afterwards, because the peer has a GATT connection
 * only once the flow has called connectGatt.
 */
package ru.gardavex.ble.s6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ru.gardavex.ble.s6.model.State;
import ru.gardavex.ble.s6.state.StateReady;
import ru.gardavex.ble.s6.state.StateUnpaired;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;

import rx.observers.TestSubscriber;

/**
 * S6 registration and login run against {@link S6ModulePeer}, a stand-in module behind
 * Robolectric's Bluetooth shadows, and keep the pairing in {@link DeviceStore}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class S6RegistrationTest {
    private static final String ADDRESS = "00:11:22:33:44:66";

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a test instance per test, so answer and appIdWrites start fresh each time.
     */
    private final S6ModulePeer peer = new S6ModulePeer();
    private BluetoothDevice device;
    private DeviceStore deviceStore;
    private StateHolderSupport stateHolder;
    private RegManager regManager;
    private AuthManagerSupport authManager;

    @Before
    public void setUp() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        peer.attach(device);

        BleManager bleManager = new BleManager(context);
        BondManager bondManager = new BondManager(bleManager);
        ConnectionManagerSupport connectionManager = new ConnectionManagerSupport(context);
        ServiceDataObserver serviceDataObserver = new ServiceDataObserver();
        // The same DeviceStore goes to RegManager, LoginManager and AuthManagerSupport, so an app
        // id stored by one is read by the others.
        deviceStore = new DeviceStore(context);
        stateHolder = new StateHolderSupport();
        regManager = new RegManager(connectionManager, bondManager, deviceStore, serviceDataObserver);
        authManager = new AuthManagerSupport(stateHolder, new HidManager(bleManager), connectionManager, regManager,
                new BleScanner(bleManager), new LoginManager(deviceStore, serviceDataObserver), deviceStore);
    }

    @Test
    public void registrationStoresTheAppIdTheModuleAccepted() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        TestSubscriber<State> subscriber = new TestSubscriber<>();

        regManager.register(ADDRESS).subscribe(subscriber);
        peer.connect();

        // A module that is already bonded still passes through BONDING before connecting.
        subscriber.assertValues(State.BONDING, State.CONNECTING, State.REGISTERING, State.REGISTERED);
        subscriber.assertCompleted();
        assertEquals(1, peer.appIdWrites.size());
        // The app id written during registration is 20 bytes long, and it is exactly what
        // DeviceStore keeps for the address.
        assertEquals(20, peer.appIdWrites.get(0).length);
        assertArrayEquals(peer.appIdWrites.get(0), deviceStore.getAppId(ADDRESS));
    }

    @Test
    public void registrationBondsAnUnbondedModuleFirst() {
        // Makes the shadow's createBond report success without changing the bond state; the test
        // changes that state by hand below.
        shadowOf(device).setCreatedBond(true);
        TestSubscriber<State> subscriber = new TestSubscriber<>();

        regManager.register(ADDRESS).subscribe(subscriber);
        // Registration holds at BONDING until the bond state broadcast arrives.
        subscriber.assertValues(State.BONDING);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The broadcast carries the device and state extras the system sends; idling the main
        // looper delivers it to the registered receiver.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        peer.connect();

        subscriber.assertValues(State.BONDING, State.CONNECTING, State.REGISTERING, State.REGISTERED);
        assertTrue(deviceStore.isRegistered(ADDRESS));
    }

    @Test
    public void refusedRegistrationStoresNothing() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // A 0x00 answer makes registration fail with IllegalStateException, and nothing is stored.
        peer.answer = 0x00;
        TestSubscriber<State> subscriber = new TestSubscriber<>();

        regManager.register(ADDRESS).subscribe(subscriber);
        peer.connect();

        subscriber.assertError(IllegalStateException.class);
        assertFalse(deviceStore.isRegistered(ADDRESS));
        assertNull(deviceStore.getAppId(ADDRESS));
    }

    @Test
    public void loginWithTheStoredAppIdMakesTheModuleReady() {
        // Any 20-byte value works here, because login replays whatever DeviceStore holds.
        byte[] appId = new byte[20];
        Arrays.fill(appId, (byte) 7);
        deviceStore.setAppId(ADDRESS, appId);
        TestSubscriber<Boolean> subscriber = new TestSubscriber<>();

        authManager.login(ADDRESS).subscribe(subscriber);
        peer.connect();

        subscriber.assertValue(true);
        // The peer receives the stored app id unchanged as the login write.
        assertArrayEquals(appId, peer.appIdWrites.get(0));
        assertEquals(new StateReady(ADDRESS), stateHolder.getState());
    }

    @Test
    public void loginWithoutPairingReportsUnpairedWithoutConnecting() {
        TestSubscriber<Boolean> subscriber = new TestSubscriber<>();

        // No app id is stored, so login emits false at once.
        authManager.login(ADDRESS).subscribe(subscriber);

        subscriber.assertValue(false);
        assertEquals(new StateUnpaired(ADDRESS), stateHolder.getState());
        // gatt is still null, proving that no GATT connection was attempted.
        assertNull(peer.gatt);
    }
}
