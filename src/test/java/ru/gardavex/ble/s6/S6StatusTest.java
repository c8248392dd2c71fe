/*
 * Feeds raw status notifications to DeviceManagerHid.onStatus and checks the events it publishes:
 * tag 0x20 becomes an EventCurState, 0x21 becomes an EventTelemetry, and any other tag becomes
 * neither. setUp subscribes two collecting lists before any packet is sent, so each test can read
 * them straight after notify. The tests cover each decoded field, a telemetry packet cut short,
 * and an unknown tag.
 */
package ru.gardavex.ble.s6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.ble.model.application.status.xm96.BleCurState;
import ru.gardavex.ble.model.application.status.xm96.BleTelemetry;
import ru.gardavex.ble.s6.event.EventCurState;
import ru.gardavex.ble.s6.event.EventTelemetry;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;

/**
 * S6 status packets as the module notifies them on its status characteristic: current state (tag
 * 0x20) and telemetry (tag 0x21), decoded by DeviceManagerHid into events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class S6StatusTest {
    /**
     * JUnit makes a new test instance for each test method, so both lists start empty every time.
     */
    private final List<EventCurState> curStates = new ArrayList<>();
    private final List<EventTelemetry> telemetries = new ArrayList<>();
    private DeviceManagerHid deviceManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        BleManager bleManager = new BleManager(context);
        deviceManager = new DeviceManagerHid(RxBleClient.create(context), bleManager,
                new ConnectionManagerHid(new HidManager(bleManager)), new BondManager(bleManager));
        // Both streams are subscribed before any notify call, so no event published by onStatus is
        // missed, and events are kept in arrival order.
        deviceManager.observeCurState().subscribe(curStates::add);
        deviceManager.observeTelemetry().subscribe(telemetries::add);
    }

    /**
     * Takes ints so bytes above 0x7F can be written without casts; the (byte) cast keeps the low 8
     * bits, which turns 0xFB into -5.
     */
    private void notify(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        deviceManager.onStatus(data);
    }

    @Test
    public void currentStateFieldsAreDecoded() {
        // sensors: move (bit 3); perim: doors (bit 1) + trunk (bit 6); flags: engine running (bit 0)
        // + hands free (bit 18); guard state 1 (armed); engine state 2 (running)
        notify(0x20, 0x08, 0x42, 0x01, 0x00, 0x04, 0x01, 0x02, 0x00, 0x00, 0x00);

        // Index 0 is the tag and the flags sit in bytes 3 to 5, low byte first. So 0x04 in byte 5
        // is bit 16 + 2 = 18, and bytes 6 and 7 hold the guard state and the engine state.
        BleCurState state = curStates.get(0).getCurState();
        assertTrue(state.getSensors().isMove());
        assertFalse(state.getSensors().isTilt());
        assertTrue(state.getPerim().isDoors());
        assertTrue(state.getPerim().isTrunk());
        assertFalse(state.getPerim().isHood());
        assertTrue(state.getFlag().isEngRunning());
        assertTrue(state.getFlag().isHandsFree());
        assertEquals(Byte.valueOf((byte) 1), state.getGuardState());
        assertEquals(Byte.valueOf((byte) 2), state.getEngineState());
        // A 0x20 packet must not also reach the telemetry stream.
        assertTrue(telemetries.isEmpty());
    }

    @Test
    public void telemetryFieldsAreDecoded() {
        // engine -5 °C, board 21 °C, battery 12.6 V (126), GSM 3, acc 1, 2500 rpm, balance 15050
        notify(0x21, 0xFB, 0x15, 0x7E, 0x03, 0x01, 0xC4, 0x09, 0xCA, 0x3A, 0x00, 0x00);

        // Two-byte fields are read low byte first: C4 09 is 0x09C4 = 2500 rpm, and CA 3A is 0x3ACA
        // = 15050.
        BleTelemetry telemetry = telemetries.get(0).getTelemetry();
        assertEquals(Byte.valueOf((byte) -5), telemetry.getTempEng());
        assertEquals(Byte.valueOf((byte) 21), telemetry.getTempBoard());
        assertEquals(Byte.valueOf((byte) 126), telemetry.getVbat());
        assertEquals(Integer.valueOf(2500), telemetry.getRpm());
        assertEquals(Integer.valueOf(15050), telemetry.getBalance());
        assertTrue(curStates.isEmpty());
    }

    @Test
    public void shortTelemetryLeavesMissingFieldsEmpty() {
        // The packet ends after the battery byte; the bytes that are present still decode, and the
        // missing rpm and balance come out null, not zero.
        notify(0x21, 0xFB, 0x15, 0x7E);

        BleTelemetry telemetry = telemetries.get(0).getTelemetry();
        assertEquals(Byte.valueOf((byte) 126), telemetry.getVbat());
        assertNull(telemetry.getRpm());
        assertNull(telemetry.getBalance());
    }

    @Test
    public void otherPacketsAreDropped() {
        // 0x30 matches neither status tag, so nothing is published on either stream.
        notify(0x30, 0x01, 0x02);

        assertTrue(curStates.isEmpty());
        assertTrue(telemetries.isEmpty());
    }
}
