/*
 * Decodes a telemetry diagnostic packet into a BleTelemetry. isTelemetry checks the leading tag
 * byte, and parse drops that byte and reads each Status.DiagPackageBleTelemetry area from the
 * payload with a typed little-endian helper. Each helper first asks contains whether the area fits
 * and returns null if it does not. Any exception in parse is logged and gives a null result.
 */
package ru.gardavex.ble.model.application.status.xm96;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import ru.gardavex.ble.model.Data;
import ru.gardavex.ble.model.application.Status;

public class BleTelemetryParser {

    private static final String TAG = "BleTelemetryParser";

    /**
     * Compares only the first byte with Status.DIAG_PACKAGE_BLE_TELEMETRY; the length is not
     * checked.
     */
    public static boolean isTelemetry(final byte[] data) {
        return data != null && data.length > 0 && data[0] == Status.DIAG_PACKAGE_BLE_TELEMETRY;
    }

    /**
     * A null or empty array fails at data[0] and returns null through the catch, whereas a payload
     * too short for one area only makes that one field null.
     */
    public static BleTelemetry parse(final byte[] data) {

        try {

            final byte tag = data[0];
            // Area offsets are relative to this payload, which starts one byte after the tag.
            final byte[] payload = Arrays.copyOfRange(data, 1, data.length);

            final Byte tempEng = getByte(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_TEMP_ENG);
            final Byte tempBoard = getByte(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_TEMP_BOARD);
            final Byte vbat = getByte(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_VBAT);
            final Byte gsmQuality = getByte(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_GSM_QUALITY);
            final Byte accState = getByte(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_ACC_STATE);
            final Integer rpm = getUnsignedShort(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_RPM);
            final Integer balance = getInteger(payload, Status.DiagPackageBleTelemetry.DIAG_DATA_BALANCE);

            return new BleTelemetry.Builder()
                .setTempEng(tempEng)
                .setTempBoard(tempBoard)
                .setVbat(vbat)
                .setGsmQuality(gsmQuality)
                .setAccState(accState)
                .setRpm(rpm)
                .setBalance(balance)
                .build();

        } catch (final Throwable t) {
            Log.e(TAG, t.getMessage(), t);
            return null;
        }


    }

    private static Byte getByte(final byte[] data, final Data area) {

        final Byte result;

        if (contains(data, area)) {
            // wrap sets the position to the area offset and the limit to offset plus length, so
            // get reads the first byte of the area.
            final ByteBuffer dataBuff = ByteBuffer.wrap(data, area.getOffset(), area.getLength());
            dataBuff.order(ByteOrder.LITTLE_ENDIAN);
            result = dataBuff.get();
        } else {
            result = null;
        }

        return result;
    }

    private static Short getShort(final byte[] data, final Data area) {

        final Short result;

        if (contains(data, area)) {
            final ByteBuffer dataBuff = ByteBuffer.wrap(data, area.getOffset(), area.getLength());
            dataBuff.order(ByteOrder.LITTLE_ENDIAN);
            result = dataBuff.getShort();
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Reads two little-endian bytes and masks them to 16 bits to drop the sign: bytes 10 27 give
     * 0x2710 = 10000, and bytes FF FF give short -1, which is masked to 65535.
     */
    private static Integer getUnsignedShort(final byte[] data, final Data area) {

        final Integer result;

        if (contains(data, area)) {
            final ByteBuffer dataBuff = ByteBuffer.wrap(data, area.getOffset(), area.getLength());
            dataBuff.order(ByteOrder.LITTLE_ENDIAN);
            final short shrt = dataBuff.getShort();
            result = shrt & 0xffff;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Reads four little-endian bytes as a signed int; an area shorter than four bytes passes
     * contains but makes getInt throw, and parse catches that exception.
     */
    private static Integer getInteger(final byte[] data, final Data area) {

        final Integer result;

        if (contains(data, area)) {
            final ByteBuffer dataBuff = ByteBuffer.wrap(data, area.getOffset(), area.getLength());
            dataBuff.order(ByteOrder.LITTLE_ENDIAN);
            result = dataBuff.getInt();
        } else {
            result = null;
        }

        return result;
    }

    /**
     * True when the area lies inside the array: with offset 2 and length 2, an array of 4 bytes
     * passes and an array of 3 bytes fails.
     */
    private static boolean contains(final byte[] data, final Data area) {
        return data != null && area != null && (area.getOffset() + area.getLength() <= data.length);
    }


}
