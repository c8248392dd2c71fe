/*
 * Checks the W5 codec in both directions. The frame helper builds a 20-byte packet as the tag
 * would send it, and decode turns it into a typed response: status, settings, or an error response
 * for an unknown command. The encoding tests read back the id, command byte and checksum of
 * request packets. The status tests also feed a decoded status into W5Cmd.apply and merge
 * multi-part status frames.
 */
package ru.gardavex.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.app.service.cmd.W5Cmd;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.request.W5ControlRequest;
import ru.gardavex.ble.w5.api.request.W5TxPowerRequest;
import ru.gardavex.ble.w5.api.response.W5ErrorResponse;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.codec.W5CodecImpl;
import ru.gardavex.ble.w5.codec.W5DecodingException;
import ru.gardavex.ble.w5.model.DataPacket;

/**
 * W5 protocol frames: 20 bytes (id, command, parameter, 16-byte body, checksum making the sum
 * 0xFF) in, fields out, and commands encoded into such frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class W5CodecTest {
    private final W5CodecImpl codec = new W5CodecImpl();

    /** A frame as the tag sends it, with its checksum. */
    private static byte[] frame(int id, int cmd, int parameter, int... body) {
        // Body values fill bytes 3 to 18 in order; unused ones stay zero.
        byte[] bytes = new byte[DataPacket.PACKET_LEN];
        bytes[0] = (byte) id;
        bytes[1] = (byte) cmd;
        bytes[2] = (byte) parameter;
        for (int i = 0; i < body.length; i++) {
            bytes[3 + i] = (byte) body[i];
        }
        byte sum = 0;
        // Byte addition wraps modulo 256, so sum holds the low eight bits of the total, and
        // masking with 0xFF makes it non-negative before subtracting. Example: frame(0x01, 0x7A,
        // 0x00) sums to 0x7B, giving checksum 0x84 and a total of 0xFF.
        for (int i = 0; i < 19; i++) {
            sum += bytes[i];
        }
        bytes[19] = (byte) (0xFF - (sum & 0xFF));
        return bytes;
    }

    @Test
    public void controlCommandIsEncodedAsCommand0x30WithItsIdAndChecksum() throws Exception {
        W5ControlRequest request = new W5ControlRequest((byte) 0x02);

        byte[] bytes = codec.encode(request).getBytes();

        assertEquals(request.getId(), bytes[0]);
        assertEquals(0x30, bytes[1]);
        // Rebuilding a DataPacket from the raw bytes checks the encoder's checksum separately from
        // encode.
        assertTrue(new DataPacket(bytes).hasValidChecksum());
    }

    @Test
    public void txPowerCommandCarriesItsRequestIdSoTheReplyMatches() throws Exception {
        W5TxPowerRequest request = new W5TxPowerRequest((byte) 0x03);

        byte[] bytes = codec.encode(request).getBytes();

        assertEquals(request.getId(), bytes[0]);
        // The first byte carries the request id so that a reply starting with the same id can be
        // matched to it. 0x40 is the command byte the TX power request is expected to get.
        assertEquals(0x40, bytes[1]);
    }

    @Test
    public void statusFrameDecodesToDeviceStatus() throws Exception {
        // one-part status (parameter: 1 of 1); byte 1 = 0x08 door, byte 2 = 0x48 alarm + arm
        W5Type type = codec.decode(new DataPacket(frame(0x11, 0x20, 0x11, 0x00, 0x08, 0x48)));

        DeviceStatus status = ((W5StatusResponse) type).getStatus();
        assertTrue(status.getDoor());
        assertFalse(status.getHood());
        assertTrue(status.getAlarm());
        assertTrue(status.getArm());
        // The frame's first byte comes back as the response id.
        assertEquals(0x11, ((W5StatusResponse) type).getId());
    }

    @Test
    public void statusWithIgnitionOnAndEngineOffGivesThatCarState() throws Exception {
        // byte 1 = 0x01 ignition; byte 2 bit 7 (running) off
        W5StatusResponse response = (W5StatusResponse) codec.decode(new DataPacket(frame(0x12, 0x20, 0x11, 0x00, 0x01, 0x00)));
        DeviceState state = new DeviceState();

        // apply fills DeviceState with its TRUE and FALSE integer constants, not booleans, which
        // is why the expected values are boxed Integers.
        W5Cmd.apply(state, response.getStatus());

        assertEquals(Integer.valueOf(DeviceState.TRUE), state.getIgn());
        assertEquals(Integer.valueOf(DeviceState.FALSE), state.getRun());
    }

    @Test
    public void statusInTwoPartsIsCompleteOnlyWithTheLastPart() throws Exception {
        // Parameter 0x21 follows the same parts pattern as 0x11 above and marks the first of two
        // parts, so the status stays null until the last part arrives.
        W5StatusResponse response = (W5StatusResponse) codec.decode(new DataPacket(frame(0x05, 0x20, 0x21, 0x00, 0x00, 0x00)));
        assertNull(response.getStatus());

        // 0x22 is the second and last part; after this merge the status is built, with arm off.
        response.merge(new DataPacket(frame(0x05, 0x20, 0x22)));
        assertFalse(response.getStatus().getArm());

        // a repeated notification of the last part is taken again, not reported as a lost part
        response.merge(new DataPacket(frame(0x05, 0x20, 0x22)));
        assertFalse(response.getStatus().getArm());
    }

    @Test
    public void settingsFrameDecodesTxLevelsAndMobileCount() throws Exception {
        W5SettingsResponse response = (W5SettingsResponse) codec.decode(new DataPacket(frame(0x07, 0x60, 0x01, 0x02, 0x21)));

        SettingsInfoV1 settings = (SettingsInfoV1) response.getSettings();
        assertEquals(2, settings.getMobileCount());
        assertEquals(SettingsInfoV1.TxLevel.LOW, settings.getArmTxLevel());
        assertEquals(SettingsInfoV1.TxLevel.MIDDLE, settings.getDisarmTxLevel());
    }

    @Test(expected = W5DecodingException.class)
    public void corruptFrameRaisesDecodingException() throws Exception {
        byte[] bytes = frame(0x01, 0x20, 0x11, 0x00, 0x08);
        // The flip happens after frame computed the checksum, so the bytes no longer sum to 0xFF
        // and decode must reject them.
        bytes[4] ^= 0x01; // one bit flipped in transit

        codec.decode(new DataPacket(bytes));
    }

    @Test
    public void unknownCommandDecodesAsErrorResponse() throws Exception {
        // An unknown command byte yields a W5ErrorResponse, not the W5DecodingException a checksum
        // failure raises.
        assertTrue(codec.decode(new DataPacket(frame(0x01, 0x7A, 0x00))) instanceof W5ErrorResponse);
    }
}
