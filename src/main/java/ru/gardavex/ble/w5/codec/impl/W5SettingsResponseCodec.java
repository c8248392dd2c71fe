/*
 * Decodes the body of a settings-response packet into a settings model. The public decode accepts
 * only command 96 with parameter 1, then the private decode checks the body length and uses byte 5
 * to choose between the V1 and V2 layouts. Both layouts read the same three leading bytes with
 * nibble masks. V1 maps the transmit levels through SettingsInfoV1.TxLevel.find, while V2 keeps
 * them as plain ints.
 */
package ru.gardavex.ble.w5.codec.impl;

import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.model.SettingsInfoV2;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.codec.W5DecodingException;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.log.SLog;

public class W5SettingsResponseCodec {
    private static final String TAG = "W5SettingsResponseCodec";

    private static final int BYTE_COUNT = 16;

    private static final int BYTE_0 = 0;
    private static final int BYTE_1 = 1;
    private static final int BYTE_2 = 2;
    private static final int BYTE_3 = 3;
    private static final int BYTE_4 = 4;
    private static final int BYTE_5 = 5;
    private static final int BYTE_6 = 6;
    private static final int BYTE_7 = 7;
    private static final int BYTE_8 = 8;
    private static final int BYTE_9 = 9;
    private static final int BYTE_10 = 10;
    private static final int BYTE_11 = 11;
    private static final int BYTE_12 = 12;
    private static final int BYTE_13 = 13;
    private static final int BYTE_14 = 14;
    private static final int BYTE_15 = 15;

    private static final int BIT_0 = 0;
    private static final int BIT_1 = 1;
    private static final int BIT_2 = 2;
    private static final int BIT_3 = 3;
    private static final int BIT_4 = 4;
    private static final int BIT_5 = 5;
    private static final int BIT_6 = 6;
    private static final int BIT_7 = 7;

    /**
     * LSB_4 keeps bits 0–3 and MSB_4 keeps bits 4–7. Shifting by INDENT_4 moves the high nibble
     * down into the range 0..15.
     */
    private static final int LSB_4 = 0xF;
    private static final int MSB_4 = 0xF0;

    private static final int INDENT_4 = 4;

    /**
     * A flag nibble counts as enabled only when it equals TRUE exactly, so a low nibble of 0x2
     * decodes as disabled.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    /**
     * A packet that is not a settings response is rejected with an exception naming the unexpected
     * command or parameter and the packet, rather than a null result.
     */
    public W5SettingsResponse decode(DataPacket packet) throws W5DecodingException {
        byte id = packet.getId();
        byte cmd = packet.getCmd();
        if (cmd != 96) {
            throw new W5DecodingException("Expected CMD_SETTING_INFORMATION, but was: " + cmd + ", from: " + packet);
        }

        byte parameter = packet.getParameter();
        if (parameter != 1) {
            throw new W5DecodingException("Expected PARAM_SETTING_RESPONSE, but was: " + parameter + ", from: " + packet);
        }

        byte[] body = packet.getBody();
        SettingsInfo info = decode(body);
        return new W5SettingsResponse(id, info);
    }

    private SettingsInfo decode(byte[] data) throws W5DecodingException {
        // At least six bytes are required because byte 5 is read next. The layout readers touch
        // only bytes 0 to 2, so a six-byte body decodes fully.
        if (data == null || data.length <= BYTE_5) {
            throw new W5DecodingException("Settings body too short: " + (data == null ? "null" : data.length));
        }
        // Java bytes are signed, so values 0x80–0xFF read as negative here, but they still count
        // as non-zero.
        byte rssiMax = data[BYTE_5];
        SLog.v(TAG, "[decode] rssiMax: %s", rssiMax);
        // A non-zero rssiMax selects the V2 settings layout
        return rssiMax != 0
                ? decodeV2(data)
                : decodeV1(data);
    }

    private SettingsInfoV1 decodeV1(byte[] data) {
        // Only the low nibble of byte 0 counts, so 0x25 gives a mobileCount of 5.
        int mobileCount = data[BYTE_0] & LSB_4;
        SettingsInfoV1.TxLevel armTxLevel = SettingsInfoV1.TxLevel.find((data[BYTE_1] & LSB_4));
        // For byte 1 = 0x3A, arm is 0xA (10) and disarm is (0x3A & 0xF0) >> 4 = 3. Masking after
        // the int promotion keeps both results in 0..15, even for negative bytes.
        SettingsInfoV1.TxLevel disarmTxLevel = SettingsInfoV1.TxLevel.find((data[BYTE_1] & MSB_4) >> INDENT_4);
        boolean slaveTagModeEnabled = (data[BYTE_2] & LSB_4) == TRUE;

        return new SettingsInfoV1.Builder()
                .setMobileCount(mobileCount)
                .setArmTxLevel(armTxLevel)
                .setDisarmTxLevel(disarmTxLevel)
                .setSlaveTagModeEnabled(slaveTagModeEnabled)
                .build();
    }

    /**
     * Uses the same bit positions as decodeV1, but the levels stay raw ints in 0..15 instead of
     * going through TxLevel.find.
     */
    private SettingsInfoV2 decodeV2(byte[] data) {
        int mobileCount = data[BYTE_0] & LSB_4;
        int armTxLevel = (data[BYTE_1] & LSB_4);
        int disarmTxLevel = (data[BYTE_1] & MSB_4) >> INDENT_4;
        boolean slaveTagModeEnabled = (data[BYTE_2] & LSB_4) == TRUE;

        return new SettingsInfoV2.Builder()
                .setMobileCount(mobileCount)
                .setArmTxLevel(armTxLevel)
                .setDisarmTxLevel(disarmTxLevel)
                .setSlaveTagModeEnabled(slaveTagModeEnabled)
                .build();
    }
}
