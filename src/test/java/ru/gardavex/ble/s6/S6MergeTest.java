/*
 * Feeds raw S6 current-state and telemetry packets through the xm96 parsers and merges the results
 * into a Device, then checks which flags and values end up on it. The tests show that the guard
 * state sets arm and alarm together, and that alarm reasons are cleared when the car is armed
 * without an alarm. They also show that an unmeasured temperature leaves its field null while the
 * other telemetry values are stored.
 */
package ru.gardavex.ble.s6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.ble.model.application.status.xm96.BleCurStateParser;
import ru.gardavex.ble.model.application.status.xm96.BleTelemetryParser;
import ru.gardavex.sdk.bles6.BleS6MergeHelper;
import ru.gardavex.slnet.model.device.CarAlrState;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Device;

/**
 * Decoded S6 packets merged into the car shown by the app: guard and engine states, alarm reasons
 * and telemetry sentinels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class S6MergeTest {
    private Device device;

    @Before
    public void setUp() {
        // merge is given a device that already holds a CarState and a CarAlrState, fresh for each
        // test.
        device = new Device();
        device.setCarState(new CarState());
        device.setCarAlrState(new CarAlrState());
    }

    private static byte[] bytes(int... values) {
        // Narrows each int to a byte, so values such as 0x80 can be written without casts.
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    @Test
    public void alarmWithOpenDoorReportsTheDoorAsAlarmReason() {
        // guard state 7 = alarm; perim: doors
        BleS6MergeHelper.merge(device, BleCurStateParser.parse(bytes(0x20, 0x00, 0x02, 0x00, 0x00, 0x00, 0x07, 0x00)));

        assertTrue(device.getCarState().getAlarm());
        assertFalse(device.getCarState().getArm());
        assertTrue(device.getCarState().getDoor());
        // The door shows up both as a current state and as the alarm reason.
        assertTrue(device.getCarAlrState().getDoor());
    }

    @Test
    public void armedWithoutAlarmClearsTheAlarmReasons() {
        // A stale door reason is set first, so the last assertion proves that merge cleared it.
        device.getCarAlrState().setDoor(true);

        // guard state 9 also counts as armed; perim: doors
        BleS6MergeHelper.merge(device, BleCurStateParser.parse(bytes(0x20, 0x00, 0x02, 0x00, 0x00, 0x00, 0x09, 0x00)));

        assertTrue(device.getCarState().getArm());
        assertFalse(device.getCarState().getAlarm());
        assertFalse(device.getCarAlrState().getDoor());
    }

    @Test
    public void telemetryMergesBatteryAndDropsAbsentTemperatures() {
        // engine temperature 0x80 = not measured, board 21 °C, battery 126 = 12.6 V
        BleS6MergeHelper.merge(device, BleTelemetryParser.parse(bytes(0x21, 0x80, 0x15, 0x7E)));

        assertNull(device.getEtemp());
        assertEquals(Integer.valueOf(21), device.getCtemp());
        // The battery is stored as a formatted string, not a number.
        assertEquals("12.6", device.getBattery());
    }
}
