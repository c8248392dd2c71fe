/*
 * Covers BLE device detection and recovery on top of Robolectric's Bluetooth shadows. Each test
 * gets an enabled default adapter with scan and connect permissions granted, and a
 * BleDetectorAltBeacon whose timing runs on a TestScheduler. Scans therefore start only when the
 * test triggers actions or advances time. Bonded devices are set on the shadow adapter, and
 * advertisements are fed straight into the callback the detector registered with the shadow LE
 * scanner. The recovery tests build managers with an immediate scheduler so their results can be
 * read synchronously.
 */
package ru.gardavex.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.polidea.rxandroidble.RxBleClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.gardavex.ble.s6.connection.RecoveryManagerS6Hid;
import ru.gardavex.ble.s6.scan.ScanFilterS6;
import ru.gardavex.ble.w5.connection.RecoveryManagerW5;
import ru.gardavex.ble.w5.connection.Result;
import ru.gardavex.ble.w5.scan.ScanFilterW5;
import ru.gardavex.core.ble.BleUuidExt;
import ru.gardavex.sdk.ble.BleDetectorAltBeacon;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.connection.RecoveryManager;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProviderImpl;
import ru.gardavex.sdk.ble.model.BleDevice;
import ru.gardavex.sdk.ble.model.BondState;

import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Scanning picks the linked W5/S6 device at start, and recovery skips what is not paired. The
 * tags are stand-ins at Robolectric's Bluetooth boundary: bonded devices of the shadow adapter and
 * advertisements handed to the shadow LE scanner's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanAndRecoveryTest {
    /**
     * W5 is the linked address in every detect call. S6 appears only as a bonded but unlinked
     * device, or as the S6 recovery target.
     */
    private static final String W5 = "00:11:22:33:44:55";
    private static final String S6 = "00:11:22:33:44:66";
    private static final UUID HID = BleUuidExt.Service.HID;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Drives every delay in the detector; nothing scheduled on it runs until triggerActions or
     * advanceTimeBy.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private BluetoothAdapter adapter;
    private BondManager bondManager;
    private BleDetectorAltBeacon detector;

    @Before
    public void setUp() {
        // Newer Android versions require these runtime permissions for scanning and connecting,
        // and Bluetooth calls throw SecurityException without them.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        bondManager = new BondManager(new BleManager(context));
        // The tests below drop an advert at -95 as too far and accept adverts at -60, with -86
        // passed here. The W5 and S6 filters decide which service lists count.
        detector = new BleDetectorAltBeacon(context, bondManager, scheduler, -86, new ScanFilterW5(), new ScanFilterS6());
    }

    /**
     * Marks the device bonded on its shadow only; a test that wants the adapter to list it must
     * also pass it to setBondedDevices.
     */
    private BluetoothDevice bonded(String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    /** An advertisement of 16-bit service UUIDs, as the tag's radio sends it. */
    private static ScanResult advert(BluetoothDevice device, int rssi, int... shortUuids) {
        // Builds one advertising data structure: a length byte covering the type byte and the
        // UUIDs, then type 0x03 (complete list of 16-bit service UUIDs), then each UUID low byte
        // first. Example: UUIDs 0xFFF0 and 0x1812 give 05 03 F0 FF 12 18.
        byte[] record = new byte[2 + 2 * shortUuids.length];
        record[0] = (byte) (1 + 2 * shortUuids.length);
        record[1] = 0x03;
        for (int i = 0; i < shortUuids.length; i++) {
            // The byte cast keeps only the bottom eight bits, and the shift by 8 supplies the high
            // byte.
            record[2 + 2 * i] = (byte) shortUuids[i];
            record[3 + 2 * i] = (byte) (shortUuids[i] >> 8);
        }
        // ScanRecord.parseFromBytes expands each 16-bit UUID to a full Bluetooth base UUID, which
        // is what the scan filters compare against.
        return new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, 0);
    }

    private ScanCallback activeScan() {
        // Takes the first callback registered with the shadow scanner. It throws
        // NoSuchElementException if no scan has started yet, which is why triggerActions runs
        // first.
        return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    @Test
    public void scanFiltersTellW5FromS6() {
        // Both families advertise HID; the filters tell them apart only by the second UUID,
        // SERVICE_W5 versus the application CONTROL service.
        List<UUID> w5 = Arrays.asList(HID, ScanFilterW5.SERVICE_W5);
        List<UUID> s6 = Arrays.asList(HID, BleUuidExt.Service.Application.CONTROL);

        assertTrue(new ScanFilterW5().matches(w5));
        assertFalse(new ScanFilterW5().matches(s6));
        assertTrue(new ScanFilterS6().matches(s6));
        assertFalse(new ScanFilterS6().matches(w5));
    }

    @Test
    public void detectPicksTheLinkedTagHeardCloseEnough() {
        BluetoothDevice w5 = bonded(W5);
        BluetoothDevice s6 = bonded(S6);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(w5, s6)));
        TestSubscriber<BleDevice> subscriber = new TestSubscriber<>();

        detector.detect(Collections.singletonList(W5), 0, TimeUnit.MILLISECONDS).subscribe(subscriber);
        // Runs the actions that are due now on the test scheduler, which starts the scan.
        scheduler.triggerActions();
        ScanCallback callback = activeScan();
        callback.onScanResult(0, advert(s6, -50, 0xD502));        // bonded, but not the linked one
        callback.onScanResult(0, advert(w5, -95, 0xFFF0));        // too far
        callback.onScanResult(0, advert(w5, -60, 0x180F));        // no known service
        callback.onScanResult(0, advert(w5, -60, 0xFFF0, 0x1812)); // the W5 tag

        // detect emits the first match and then completes, so the rejected adverts before it leave
        // no value.
        subscriber.assertValueCount(1);
        subscriber.assertCompleted();
        BleDevice found = subscriber.getOnNextEvents().get(0);
        assertEquals(W5, found.getAddress());
        assertEquals(BondState.BONDED, found.getBondState());
        assertTrue(found.getUUIDs().contains(ScanFilterW5.SERVICE_W5));
        // Once a device is found the detector stops its scan, leaving no registered callback.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void detectEndsAfterTheScanTimeoutWhenNothingIsHeard() {
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded(W5)));
        TestSubscriber<BleDevice> subscriber = new TestSubscriber<>();

        detector.detect(Collections.singletonList(W5), 0, TimeUnit.MILLISECONDS).subscribe(subscriber);
        // Nothing is fed in, so only the detector's own timeout can end the stream; 30 seconds of
        // virtual time is enough for it to fire here.
        scheduler.advanceTimeBy(30, TimeUnit.SECONDS);

        subscriber.assertNoValues();
        subscriber.assertCompleted();
        // The timeout path also stops the scan.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void recoveryAtStartSkipsWhenNothingIsPaired() {
        TestSubscriber<BleDevice> subscriber = new TestSubscriber<>();

        detector.detect(Collections.singletonList(W5), 0, TimeUnit.MILLISECONDS).subscribe(subscriber);
        // No bonded devices are set, so detect completes without scanning.
        scheduler.triggerActions();

        subscriber.assertNoValues();
        subscriber.assertCompleted();
        // Checks that no scan was started at all, not merely that one was stopped.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void recoveryManagerFitsTheDeviceFamily() {
        // Schedulers.immediate lets toBlocking().single() return the manager without waiting on
        // another thread.
        RecoveryManagerProviderImpl provider = new RecoveryManagerProviderImpl(RxBleClient.create(context),
                new HidManager(new BleManager(context)), bondManager, Schedulers.immediate());

        RecoveryManager w5 = provider.get(new BleDevice(W5, "W5", BondState.BONDED, Arrays.asList(HID, ScanFilterW5.SERVICE_W5)))
                .toBlocking().single();
        RecoveryManager s6 = provider.get(new BleDevice(S6, "S6", BondState.BONDED, Arrays.asList(HID, BleUuidExt.Service.Application.CONTROL)))
                .toBlocking().single();
        TestSubscriber<RecoveryManager> unknown = new TestSubscriber<>();
        // This service list holds SERVICE_W5 without HID, which fits neither family. The provider
        // reports IllegalArgumentException through the observable, where assertError can catch it.
        provider.get(new BleDevice(S6, "S6", BondState.BONDED, new ArrayList<>(Collections.singletonList(ScanFilterW5.SERVICE_W5))))
                .subscribe(unknown);

        assertTrue(w5 instanceof RecoveryManagerW5);
        assertTrue(s6 instanceof RecoveryManagerS6Hid);
        unknown.assertError(IllegalArgumentException.class);
    }

    @Test
    public void recoveryOfAnUnpairedDeviceReportsFailureWithoutConnecting() {
        RxBleClient client = RxBleClient.create(context);
        HidManager hidManager = new HidManager(new BleManager(context));

        // Neither address is bonded here, so each recover returns a failed Result rather than an
        // error.
        Result w5 = new RecoveryManagerW5(client, hidManager, bondManager, Schedulers.immediate()).recover(W5).toBlocking().single();
        Result s6 = new RecoveryManagerS6Hid(client, hidManager, bondManager, Schedulers.immediate()).recover(S6).toBlocking().single();

        assertFalse(w5.isSuccess());
        assertFalse(s6.isSuccess());
        // No GATT connection was opened for the W5 address, which shows recovery gave up before
        // connecting.
        assertTrue(shadowOf(adapter.getRemoteDevice(W5)).getBluetoothGatts().isEmpty());
    }
}
