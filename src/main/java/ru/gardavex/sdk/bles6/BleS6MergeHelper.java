/*
 * Copies BLE status data into an slnet Device. One merge converts raw telemetry (balance, battery
 * voltage, board and engine temperature) into the device's fields and maps the sentinel raw values
 * to null. The other decodes guard, engine, perimeter, flag and sensor bits into the CarState and
 * CarAlrState that the device already holds. Both are stateless static calls, with no required
 * order between them.
 */
package ru.gardavex.sdk.bles6;

import java.math.BigDecimal;
import java.math.RoundingMode;

import ru.gardavex.ble.model.application.status.xm96.BleCurState;
import ru.gardavex.ble.model.application.status.xm96.Flag;
import ru.gardavex.ble.model.application.status.xm96.Perim;
import ru.gardavex.ble.model.application.status.xm96.Sensors;
import ru.gardavex.ble.model.application.status.xm96.BleTelemetry;
import ru.gardavex.slnet.model.device.CarAlrState;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Device;

public class BleS6MergeHelper {
    /**
     * Fallback for a missing guard or engine state; 0xFF matches none of the codes tested below,
     * so every flag derived from those states comes out false.
     */
    private static final byte NULL = (byte)0xFF;
    private static final float COEF_100 = 100.0f;
    private static final float COEF_10 = 10.0f;

    public static void merge(Device device, BleTelemetry telemetry) {
        // Integer.MIN_VALUE counts as no balance; any other value is scaled by toInt, e.g. 12345
        // becomes 124.
        Integer balance = telemetry.getBalance() == null || telemetry.getBalance() == Integer.MIN_VALUE ?
                null : toInt(telemetry.getBalance());
        Double battery = telemetry.getVbat() == null ? null : toDouble(telemetry.getVbat());
        // For both temperatures a raw 0x80 (-128) counts as no reading; other bytes are taken as
        // signed, so 0xE7 gives -25.
        Integer ctemp = telemetry.getTempBoard() == null || telemetry.getTempBoard() == (byte) 0x80 ?
                null : (int) telemetry.getTempBoard();
        Integer etemp = telemetry.getTempEng() == null || telemetry.getTempEng() == (byte) 0x80 ?
                null : (int) telemetry.getTempEng();
        device.mergeBalance(balance);
        // Battery is stored as decimal text, e.g. a raw byte 126 gives 12.6 and the string "12.6";
        // a missing value sets it to null.
        device.setBattery(battery == null ? null : String.valueOf(battery));
        device.setCtemp(ctemp);
        device.setEtemp(etemp);
    }

    public static void merge(Device device, BleCurState curState) {
        // Nothing is written when the device has no CarState or the status is absent.
        if (device == null
                || device.getCarState() == null
                || curState == null) {
            return;
        }

        byte guardState = curState.getGuardState() != null ?
                curState.getGuardState() : NULL;

        byte engineState = curState.getEngineState() != null ?
                curState.getEngineState() : NULL;

        boolean alarm = guardState == 7;
        boolean guard = guardState == 1 || guardState == 9;
        boolean valet = guardState == 6;
        boolean alarmMovingPb = guardState == 3;
        boolean run = engineState == 2;

        Perim perim = curState.getPerim();
        boolean hood = perim != null && perim.isHood();
        boolean door = perim != null && perim.isDoors();
        boolean trunk = perim != null && perim.isTrunk();
        boolean ign = perim != null && perim.isIgn();
        boolean hbrake = perim != null && perim.isHandBrake();
        boolean pbrake = perim != null && perim.isPedalBrake();

        Flag flag = curState.getFlag();
        boolean engRun = flag != null && flag.isEngRunning();
        boolean engBlocked = flag != null && flag.isEngBlocked();
        boolean hfree = flag != null && flag.isHandsFree();
        boolean hijack = flag != null && flag.isAntiHijack();
        boolean neutral = flag != null && flag.isNeutral();
        boolean lowVbat = flag != null && flag.isLowVbat();
        boolean lowBalance = flag != null && flag.isLowSimBalance();
        // Ignition in the result is set when either the engine state is 2 or the flag reports the
        // engine running.
        run = run || engRun;

        Sensors sensors = curState.getSensors();
        boolean shockH = sensors != null && sensors.isShockHigh();
        boolean shockL = sensors != null && sensors.isShockLow();
        boolean tilt = sensors != null && sensors.isTilt();
        boolean move = sensors != null && sensors.isMove();
        boolean addLow = sensors != null && sensors.isAux1();
        boolean addHigh = sensors != null && sensors.isAux2();
        boolean cap = sensors != null && sensors.isCap();

        CarState carState = device.getCarState();
        CarAlrState carAlrState = device.getCarAlrState();

        carState.setAlarm(alarm);
        carState.setArm(guard);
        carState.setIgn(run);
        carState.setValet(valet);
        carState.setArmMovingPb(alarmMovingPb);

        carState.setHood(hood);
        carState.setDoor(door);
        carState.setTrunk(trunk);
        carState.setRun(ign);
        carState.setHbrake(hbrake);
        carState.setPbrake(pbrake);

        carState.setHfree(hfree);
        carState.setNeutral(neutral);
        carState.setHijack(hijack);

        carState.setMove(move);

        // Each alarm-cause flag is the matching live flag ANDed with alarm (guard state 7), so any
        // other guard state clears every cause.
        carAlrState.setHijack(alarm && hijack);
        carAlrState.setDoor(alarm && door);
        carAlrState.setHood(alarm && hood);
        carAlrState.setIgn(alarm && run);
        carAlrState.setRun(alarm && ign);
        carAlrState.setTrunk(alarm && trunk);
        carAlrState.setShockH(alarm && shockH);
        carAlrState.setShockL(alarm && shockL);
        carAlrState.setMove(alarm && move);
        carAlrState.setTilt(alarm && tilt);
        carAlrState.setAddL(alarm && addLow);
        carAlrState.setAddH(alarm && addHigh);
    }

    private static Double toDouble(Byte value) {
        if (value == null) {
            return null;
        }
        // The byte is read unsigned, so raw values 0 to 255 map to 0.0 to 25.5 in steps of 0.1.
        int iLevel = value & 0xFF;
        // Exact tenths: the float 12.6f is slightly above 12.6 and would round up to 12.7.
        BigDecimal bd = BigDecimal.valueOf(iLevel, 1);
        bd = bd.setScale(1, RoundingMode.CEILING);
        return bd.doubleValue();
    }

    private static Integer toInt(Integer value) {
        // Divides by 100 and rounds toward positive infinity: 12345 gives 123.45 and then 124,
        // while -12345 gives -123.45 and then -123.
        float fLevel = value / COEF_100;
        BigDecimal bd = new BigDecimal(fLevel);
        bd = bd.setScale(0, RoundingMode.CEILING);
        return bd.intValue();
    }
}
