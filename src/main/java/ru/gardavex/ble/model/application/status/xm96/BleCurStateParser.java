/*
 * Decodes a current-state diagnostic packet, a byte array whose first byte is the packet tag, into
 * a BleCurState. Callers use isCurState to recognise the tag and then call parse, which strips the
 * tag and passes the remaining payload to one helper per area. Each helper asks a
 * Status.DiagPackageBleCurState area for a BitSet and maps fixed bit indices to Builder flags,
 * while the three state bytes are read directly through toByte. Any exception thrown during
 * decoding is logged and turns into a null result.
 */
package ru.gardavex.ble.model.application.status.xm96;

import android.util.Log;

import java.util.Arrays;
import java.util.BitSet;

import ru.gardavex.ble.model.application.Status;

/**
 * Парсер данных о текущем статусе (xm96)
 */
public class BleCurStateParser {

    private static final String TAG = "BleCurStateParser";

    /**
     * True only for a non-null, non-empty array whose first byte equals
     * Status.DIAG_PACKAGE_BLE_CUR_STATE; the payload length is not checked here.
     */
    public static boolean isCurState(final byte[] data) {
        return data != null && data.length > 0 && data[0] == Status.DIAG_PACKAGE_BLE_CUR_STATE;
    }

    /**
     * Does not call isCurState itself, so the tag is not verified. Null or empty input throws on
     * data[0], and that exception is caught, logged and returned as null, the same as any failure
     * while reading an area.
     */
    public static BleCurState parse(final byte[] data) {

        try {

            final byte tag = data[0];
            // Drops the tag byte so area offsets count from the start of the payload; for data
            // {tag, a, b} the payload is {a, b}.
            final byte[] payload = Arrays.copyOfRange(data, 1, data.length);

            final Sensors sensors = parseSensors(payload);
            final Perim perim = parsePerim(payload);
            final Flag flag = parseFlag(payload);
            // The three state fields are single raw bytes, with no bit decoding.
            final Byte guardState = Status.DiagPackageBleCurState.DIAG_DATA_GUARD_STATE.toByte(payload);
            final Byte engineState = Status.DiagPackageBleCurState.DIAG_DATA_ENG_STATE.toByte(payload);
            final Byte webastoState = Status.DiagPackageBleCurState.DIAG_DATA_WEBASTO_STATE.toByte(payload);
            final Sensors brokenSensors = parseBrokenSensors(payload);
            final Perim brokenPerim = parseBrokenPerim(payload);

            return new BleCurState.Builder()
                .setSensors(sensors)
                .setPerim(perim)
                .setFlag(flag)
                .setGuardState(guardState)
                .setEngineState(engineState)
                .setWebastoState(webastoState)
                .setBrokenSensors(brokenSensors)
                .setBrokenPerim(brokenPerim)
                .build();

        } catch (final Throwable t) {
            // Catches Throwable, so even errors end in a logged null instead of propagating to the
            // caller.
            Log.e(TAG, t.getMessage(), t);
            return null;
        }

    }

    /**
     * Maps bit indices 0 to 6 of the DIAG_DATA_SENSORS bit set to the Sensors flags, in setter
     * order; a null bit set gives a null result.
     */
    private static Sensors parseSensors(final byte[] payload) {

        final Sensors result;

        final BitSet bitSet = Status.DiagPackageBleCurState.DIAG_DATA_SENSORS.toBitSet(payload);

        if (bitSet != null) {

            int offset = 0;

            final Sensors.Builder sensorsBuilder = new Sensors.Builder();
            // offset++ reads the current index and then advances, so the order of the setter calls
            // fixes the bit layout, and reordering these lines changes which bit lands in which
            // flag. BitSet.get returns false past the last set bit, so a short bit set just leaves
            // the higher flags false. For example, set bits {0, 3} make shockLow and move true and
            // every other flag false.
            sensorsBuilder.setShockLow(bitSet.get(offset++));
            sensorsBuilder.setShockHigh(bitSet.get(offset++));
            sensorsBuilder.setTilt(bitSet.get(offset++));
            sensorsBuilder.setMove(bitSet.get(offset++));
            sensorsBuilder.setAux1(bitSet.get(offset++));
            sensorsBuilder.setAux2(bitSet.get(offset++));
            sensorsBuilder.setCap(bitSet.get(offset++));

            result = sensorsBuilder.build();

        } else {
            result = null;
        }

        return result;
    }

    /**
     * Maps bit indices 0 to 6 of the DIAG_DATA_PERIM bit set to the Perim flags, from pedalBrake
     * at 0 to trunk at 6; a null bit set gives null.
     */
    private static Perim parsePerim(final byte[] payload) {

        final Perim result;

        final BitSet bitSet = Status.DiagPackageBleCurState.DIAG_DATA_PERIM.toBitSet(payload);

        if (bitSet != null) {

            int offset = 0;

            final Perim.Builder perimBuilder = new Perim.Builder();
            perimBuilder.setPedalBrake(bitSet.get(offset++));
            perimBuilder.setDoors(bitSet.get(offset++));
            perimBuilder.setHandBrake(bitSet.get(offset++));
            perimBuilder.setGearboxP(bitSet.get(offset++));
            perimBuilder.setHood(bitSet.get(offset++));
            perimBuilder.setIgn(bitSet.get(offset++));
            perimBuilder.setTrunk(bitSet.get(offset++));

            result = perimBuilder.build();

        } else {
            result = null;
        }

        return result;
    }

    private static Flag parseFlag(final byte[] payload) {

        final Flag result;

        final BitSet bitSet = Status.DiagPackageBleCurState.DIAG_DATA_FLAG.toBitSet(payload);

        if (bitSet != null) {

            int offset = 0;

            final Flag.Builder flagBuilder = new Flag.Builder();
            // Reads indices 0 to 18 in setter order, with engRunning at 0 and handsFree at 18; the
            // last call omits the increment because no further bit is read.
            flagBuilder.setEngRunning(bitSet.get(offset++));
            flagBuilder.setEngBlocked(bitSet.get(offset++));
            flagBuilder.setMovingAllowed(bitSet.get(offset++));
            flagBuilder.setAntiHijack(bitSet.get(offset++));
            flagBuilder.setAntiHijackTag(bitSet.get(offset++));
            flagBuilder.setTag(bitSet.get(offset++));
            flagBuilder.setNeutral(bitSet.get(offset++));
            flagBuilder.setTtRunnning(bitSet.get(offset++));
            flagBuilder.setLock(bitSet.get(offset++));
            flagBuilder.setLowVbat(bitSet.get(offset++));
            flagBuilder.setGpsCoordPresent(bitSet.get(offset++));
            flagBuilder.setLowSimBalance(bitSet.get(offset++));
            flagBuilder.setIgnSupp(bitSet.get(offset++));
            flagBuilder.setGsmLink(bitSet.get(offset++));
            flagBuilder.setGsmRoaming(bitSet.get(offset++));
            flagBuilder.setUsbConnected(bitSet.get(offset++));
            flagBuilder.setGprsLink(bitSet.get(offset++));
            flagBuilder.setBleEn(bitSet.get(offset++));
            flagBuilder.setHandsFree(bitSet.get(offset));

            result = flagBuilder.build();

        } else {
            result = null;
        }

        return result;
    }

    /**
     * Repeats the bit order of parseSensors on the DIAG_DATA_BROKEN_SENSORS area, so both Sensors
     * objects in a BleCurState share one layout; a change to one order must be copied to the
     * other.
     */
    private static Sensors parseBrokenSensors(final byte[] payload) {

        final Sensors result;

        final BitSet bitSet = Status.DiagPackageBleCurState.DIAG_DATA_BROKEN_SENSORS.toBitSet(payload);

        if (bitSet != null) {

            int offset = 0;

            final Sensors.Builder sensorsBuilder = new Sensors.Builder();
            sensorsBuilder.setShockLow(bitSet.get(offset++));
            sensorsBuilder.setShockHigh(bitSet.get(offset++));
            sensorsBuilder.setTilt(bitSet.get(offset++));
            sensorsBuilder.setMove(bitSet.get(offset++));
            sensorsBuilder.setAux1(bitSet.get(offset++));
            sensorsBuilder.setAux2(bitSet.get(offset++));
            sensorsBuilder.setCap(bitSet.get(offset++));

            result = sensorsBuilder.build();

        } else {
            result = null;
        }

        return result;
    }

    /**
     * Mirrors parsePerim on the DIAG_DATA_BROKEN_PERIM area; keep the two bit orders identical.
     */
    private static Perim parseBrokenPerim(final byte[] payload) {

        final Perim result;

        final BitSet bitSet = Status.DiagPackageBleCurState.DIAG_DATA_BROKEN_PERIM.toBitSet(payload);

        if (bitSet != null) {

            int offset = 0;

            final Perim.Builder perimBuilder = new Perim.Builder();
            perimBuilder.setPedalBrake(bitSet.get(offset++));
            perimBuilder.setDoors(bitSet.get(offset++));
            perimBuilder.setHandBrake(bitSet.get(offset++));
            perimBuilder.setGearboxP(bitSet.get(offset++));
            perimBuilder.setHood(bitSet.get(offset++));
            perimBuilder.setIgn(bitSet.get(offset++));
            perimBuilder.setTrunk(bitSet.get(offset++));

            result = perimBuilder.build();

        } else {
            result = null;
        }

        return result;
    }

}
