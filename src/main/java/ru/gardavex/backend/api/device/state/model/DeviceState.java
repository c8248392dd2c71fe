/*
 * Holds one snapshot of a device's status as nullable integer flags, one per JSON key, where null
 * means the key was not reported. The JSON constructor fills each field from its key, toJSON
 * writes back only the non-null fields, and setInt and getInt reach the same fields by key name,
 * so the four stay in step only while they share the key constants. copy, equals and hashCode
 * cover thirty fields, and bleConnected is left out of all of them; it appears only in its
 * accessors and toString. Nothing here is synchronized, so sharing one instance across threads
 * needs outside locking.
 */
package ru.gardavex.backend.api.device.state.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device state DTO class
 *
 */
public class DeviceState {

    /**
     * JSON key names: each is read by the JSON constructor, written by toJSON and matched by
     * setInt and getInt, so renaming one changes the key for all four at once.
     */
    public static final String HIJACK = "hijack";
    public static final String H_BRAKE = "hbrake";
    public static final String P_BRAKE = "pbrake";
    public static final String ALARM = "alarm";
    public static final String VALET = "valet";
    public static final String R_START = "r_start";
    public static final String ARM = "arm";
    public static final String RUN = "run";
    public static final String IGN = "ign";
    public static final String TRUNK = "trunk";
    public static final String HOOD = "hood";
    public static final String ONLINE = "online";
    public static final String POKE = "poke";
    public static final String OUT = "out";
    public static final String GSM = "gsm";
    public static final String GPS = "gps";
    public static final String SENSOR_TILT = "tilt";
    public static final String SENSOR_SHOCK = "shock";
    public static final String SENSOR_ADD_SHOCK = "add_shock";
    public static final String DOOR = "door";

    /**
     * The second group of keys works the same way; the additional shock sensor is keyed
     * "add_shock" while its bypass flag is keyed "add_sens_bpass", so neither key can be derived
     * from the other.
     */
    public static final String KEY = "key";
    public static final String WEBASTO = "webasto";
    public static final String SHOCK_BPASS = "shock_bpass";
    public static final String TILT_BPASS = "tilt_bpass";
    public static final String ADD_SHOCK_BPASS = "add_sens_bpass";
    public static final String H_FREE = "hfree";
    public static final String NEUTRAL = "neutral";
    public static final String DISARM_TRUNK = "disarm_trunk";
    public static final String LOCK = "lock";

    public static final String ARM_MOVING_PB = "arm_moving_pb";

    /**
     * Every state field is a boxed Integer so that null can mean absent; a field holding 0 is a
     * reported value and is written by toJSON, while a null one is left out.
     */
    private Integer hijack;
    private Integer hBrake;
    private Integer pBrake;
    private Integer alarm;
    private Integer valet;
    private Integer rStart;
    private Integer arm;
    private Integer run;
    private Integer ign;
    private Integer trunk;
    private Integer hood;
    private Integer door;
    private Integer key;
    private Integer online;
    private Integer poke;
    private Integer out;
    private Integer gsm;
    private Integer gps;

    private Integer webasto;

    private Integer shockBPass;
    private Integer tiltBPass;
    private Integer addShockBPass;

    private Integer shockSensor;
    private Integer tiltSensor;
    private Integer addShockSensor;

    private Integer hFree;
    private Integer neutral;
    private Integer disarmTrunk;
    private Integer lock;

    /**
     * Both fields are marked transient; bleConnected is never read from or written to JSON and is
     * skipped by copy, equals and hashCode, while armMovingPb, despite the marker, takes part in
     * all of them.
     */
    private transient Integer bleConnected;
    private transient Integer armMovingPb;

    /**
     * Encoded values understood by parseBoolean (FALSE and TRUE) and parseSensor (FALSE and
     * ALERT); stored fields are not limited to these and keep whatever integer the source sent.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;

    public static final int ALERT = 2;

    /**
     * ADD_SENSOR_LEFT has the same numeric value as ALERT, 2, so a plain int comparison cannot
     * tell them apart.
     */
    public static final int ADD_SENSOR_LEFT = 2;
    public static final int ADD_SENSOR_RIGHT = 3;

    /**
     * Creates a state with every field null, so toJSON on it yields an empty object and its
     * hashCode is 0.
     */
    public DeviceState() {
    }

    /**
     * A null object gives the same all-null state as the no-argument constructor. For each key, a
     * missing key leaves the field null, and a present key goes through getInt, which throws
     * JSONException when the value can't be read as an int, so one bad value aborts the whole
     * build.
     */
    public DeviceState(JSONObject result) throws JSONException {
        if (result == null) {
            return;
        }
        hijack = result.has(HIJACK) ? result.getInt(HIJACK) : null;
        hBrake = result.has(H_BRAKE) ? result.getInt(H_BRAKE) : null;
        pBrake = result.has(P_BRAKE) ? result.getInt(P_BRAKE) : null;
        alarm = result.has(ALARM) ? result.getInt(ALARM) : null;
        valet = result.has(VALET) ? result.getInt(VALET) : null;
        rStart = result.has(R_START) ? result.getInt(R_START) : null;
        arm = result.has(ARM) ? result.getInt(ARM) : null;
        run = result.has(RUN) ? result.getInt(RUN) : null;
        ign = result.has(IGN) ? result.getInt(IGN) : null;
        trunk = result.has(TRUNK) ? result.getInt(TRUNK) : null;
        hood = result.has(HOOD) ? result.getInt(HOOD) : null;
        door = result.has(DOOR) ? result.getInt(DOOR) : null;
        key = result.has(KEY) ? result.getInt(KEY) : null;
        online = result.has(ONLINE) ? result.getInt(ONLINE) : null;
        poke = result.has(POKE) ? result.getInt(POKE) : null;
        out = result.has(OUT) ? result.getInt(OUT) : null;
        gsm = result.has(GSM) ? result.getInt(GSM) : null;
        gps = result.has(GPS) ? result.getInt(GPS) : null;
        webasto = result.has(WEBASTO) ? result.getInt(WEBASTO) : null;

        shockBPass = result.has(SHOCK_BPASS) ? result.getInt(SHOCK_BPASS) : null;
        tiltBPass = result.has(TILT_BPASS) ? result.getInt(TILT_BPASS) : null;
        addShockBPass = result.has(ADD_SHOCK_BPASS) ? result.getInt(ADD_SHOCK_BPASS) : null;

        shockSensor = result.has(SENSOR_SHOCK) ? result.getInt(SENSOR_SHOCK) : null;
        tiltSensor = result.has(SENSOR_TILT) ? result.getInt(SENSOR_TILT) : null;
        addShockSensor = result.has(SENSOR_ADD_SHOCK) ? result.getInt(SENSOR_ADD_SHOCK) : null;

        hFree = result.has(H_FREE) ? result.getInt(H_FREE) : null;
        neutral = result.has(NEUTRAL) ? result.getInt(NEUTRAL) : null;
        disarmTrunk = result.has(DISARM_TRUNK) ? result.getInt(DISARM_TRUNK) : null;
        lock = result.has(LOCK) ? result.getInt(LOCK) : null;

        // bleConnected has no JSON key and stays null here; only setBleConnected can give it a
        // value.
        armMovingPb = result.has(ARM_MOVING_PB) ? result.getInt(ARM_MOVING_PB) : null;
    }

    /**
     * Maps 1 to TRUE and 0 to FALSE; any other code, ALERT included, gives null, e.g.
     * parseBoolean(2) returns null.
     */
    private Boolean parseBoolean(int value) {
        return value == TRUE ? Boolean.TRUE : value == FALSE ? Boolean.FALSE : null;
    }

    /**
     * Sensor variant: ALERT (2) maps to TRUE and 0 to FALSE, while TRUE (1) and every other code
     * give null, e.g. parseSensor(1) returns null.
     */
    private Boolean parseSensor(int value) {
        return value == ALERT ? Boolean.TRUE : value == FALSE ? Boolean.FALSE : null;
    }

    /**
     * Copies the thirty JSON-backed fields one by one; Integer values are immutable, so changing
     * the copy through its setters never affects this instance. bleConnected is not copied and is
     * null in the result, yet the copy still equals the original because equals ignores that
     * field.
     */
    public DeviceState copy() {
        DeviceState ret = new DeviceState();
        ret.hijack = hijack;
        ret.hBrake = hBrake;
        ret.pBrake = pBrake;
        ret.alarm = alarm;
        ret.valet = valet;
        ret.rStart = rStart;
        ret.arm = arm;
        ret.run = run;
        ret.ign = ign;
        ret.trunk = trunk;
        ret.hood = hood;
        ret.door = door;
        ret.key = key;
        ret.online = online;
        ret.poke = poke;
        ret.out = out;
        ret.gsm = gsm;
        ret.gps = gps;
        ret.webasto = webasto;

        ret.shockBPass = shockBPass;
        ret.tiltBPass = tiltBPass;

        ret.shockSensor = shockSensor;
        ret.tiltSensor = tiltSensor;

        ret.addShockBPass = addShockBPass;
        ret.addShockSensor = addShockSensor;

        ret.hFree = hFree;
        ret.neutral = neutral;
        ret.disarmTrunk = disarmTrunk;
        ret.lock = lock;

        ret.armMovingPb = armMovingPb;

        return ret;
    }

    /**
     * Builds a new object on each call and writes a key only for non-null fields, so feeding the
     * result back to the JSON constructor gives an equal state; e.g. a state with only arm = 1
     * serializes to {"arm":1}.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (hijack != null) {
            result.put(HIJACK, hijack);
        }
        if (hBrake != null) {
            result.put(H_BRAKE, hBrake);
        }
        if (pBrake != null) {
            result.put(P_BRAKE, pBrake);
        }
        if (alarm != null) {
            result.put(ALARM, alarm);
        }
        if (valet != null) {
            result.put(VALET, valet);
        }
        if (rStart != null) {
            result.put(R_START, rStart);
        }
        if (arm != null) {
            result.put(ARM, arm);
        }
        if (run != null) {
            result.put(RUN, run);
        }
        if (ign != null) {
            result.put(IGN, ign);
        }
        if (trunk != null) {
            result.put(TRUNK, trunk);
        }
        if (hood != null) {
            result.put(HOOD, hood);
        }
        if (door != null) {
            result.put(DOOR, door);
        }
        if (key != null) {
            result.put(KEY, key);
        }
        if (online != null) {
            result.put(ONLINE, online);
        }
        if (poke != null) {
            result.put(POKE, poke);
        }
        if (out != null) {
            result.put(OUT, out);
        }
        if (gsm != null) {
            result.put(GSM, gsm);
        }
        if (gps != null) {
            result.put(GPS, gps);
        }
        if (webasto != null) {
            result.put(WEBASTO, webasto);
        }

        if (shockBPass != null) {
            result.put(SHOCK_BPASS, shockBPass);
        }
        if (tiltBPass != null) {
            result.put(TILT_BPASS, tiltBPass);
        }
        if (addShockBPass != null) {
            result.put(ADD_SHOCK_BPASS, addShockBPass);
        }

        // Sensor readings go under the "shock", "tilt" and "add_shock" keys that the constructor
        // reads, separate from the bypass keys written just above.
        if (shockSensor != null) {
            result.put(SENSOR_SHOCK, shockSensor);
        }
        if (tiltSensor != null) {
            result.put(SENSOR_TILT, tiltSensor);
        }
        if (addShockSensor != null) {
            result.put(SENSOR_ADD_SHOCK, addShockSensor);
        }

        if (hFree != null) {
            result.put(H_FREE, hFree);
        }
        if (neutral != null) {
            result.put(NEUTRAL, neutral);
        }
        if (disarmTrunk != null) {
            result.put(DISARM_TRUNK, disarmTrunk);
        }
        if (lock != null) {
            result.put(LOCK, lock);
        }

        // armMovingPb is written even though it is transient, so it survives a toJSON round trip
        // while bleConnected does not.
        if (armMovingPb != null) {
            result.put(ARM_MOVING_PB, armMovingPb);
        }

        return result;
    }

    /**
     * Identity is checked first; after that any DeviceState, subclasses included through
     * instanceof, is compared null-safely on each of the thirty fields, where two nulls count as
     * equal and null never equals 0. States that differ only in bleConnected are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DeviceState) {
            DeviceState that = (DeviceState) o;
            // The chain of && stops at the first field that differs, so the remaining fields are
            // not compared.
            return (((hijack != null) ? hijack.equals(that.hijack) : (that.hijack == null)) &&
                    ((hBrake != null) ? hBrake.equals(that.hBrake) : (that.hBrake == null)) &&
                    ((pBrake != null) ? pBrake.equals(that.pBrake) : (that.pBrake == null)) &&
                    ((alarm != null) ? alarm.equals(that.alarm) : (that.alarm == null)) &&
                    ((valet != null) ? valet.equals(that.valet) : (that.valet == null)) &&
                    ((rStart != null) ? rStart.equals(that.rStart) : (that.rStart == null)) &&
                    ((arm != null) ? arm.equals(that.arm) : (that.arm == null)) &&
                    ((run != null) ? run.equals(that.run) : (that.run == null)) &&
                    ((ign != null) ? ign.equals(that.ign) : (that.ign == null)) &&
                    ((trunk != null) ? trunk.equals(that.trunk) : (that.trunk == null)) &&
                    ((hood != null) ? hood.equals(that.hood) : (that.hood == null)) &&
                    ((door != null) ? door.equals(that.door) : (that.door == null)) &&
                    ((key != null) ? key.equals(that.key) : (that.key == null)) &&
                    ((online != null) ? online.equals(that.online) : (that.online == null)) &&
                    ((poke != null) ? poke.equals(that.poke) : (that.poke == null)) &&
                    ((out != null) ? out.equals(that.out) : (that.out == null)) &&
                    ((gsm != null) ? gsm.equals(that.gsm) : (that.gsm == null)) &&
                    ((gps != null) ? gps.equals(that.gps) : (that.gps == null)) &&
                    ((webasto != null) ? webasto.equals(that.webasto) : (that.webasto == null)) &&
                    ((shockBPass != null) ? shockBPass.equals(that.shockBPass) : (that.shockBPass == null)) &&
                    ((tiltBPass != null) ? tiltBPass.equals(that.tiltBPass) : (that.tiltBPass == null)) &&
                    ((addShockBPass != null) ? addShockBPass.equals(that.addShockBPass) : (that.addShockBPass == null)) &&
                    ((shockSensor != null) ? shockSensor.equals(that.shockSensor) : (that.shockSensor == null)) &&
                    ((tiltSensor != null) ? tiltSensor.equals(that.tiltSensor) : (that.tiltSensor == null)) &&
                    ((addShockSensor != null) ? addShockSensor.equals(that.addShockSensor) : (that.addShockSensor == null)) &&
                    ((hFree != null) ? hFree.equals(that.hFree) : (that.hFree == null)) &&
                    ((neutral != null) ? neutral.equals(that.neutral) : (that.neutral == null)) &&
                    ((disarmTrunk != null) ? disarmTrunk.equals(that.disarmTrunk) : (that.disarmTrunk == null)) &&
                    ((lock != null) ? lock.equals(that.lock) : (that.lock == null)) &&
                    ((armMovingPb != null) ? armMovingPb.equals(that.armMovingPb) : (that.armMovingPb == null)));
        }

        return false;
    }

    /**
     * Folds the same thirty fields as equals in the same order with the multiplier 31, letting int
     * overflow wrap, so equal states always hash alike. A null field and a field holding 0 both
     * add 0, so states differing only that way collide, and equals then tells them apart.
     */
    @Override
    public int hashCode() {
        int result = hijack != null ? hijack.hashCode() : 0;
        result = 31 * result + (hBrake != null ? hBrake.hashCode() : 0);
        result = 31 * result + (pBrake != null ? pBrake.hashCode() : 0);
        result = 31 * result + (alarm != null ? alarm.hashCode() : 0);
        result = 31 * result + (valet != null ? valet.hashCode() : 0);
        result = 31 * result + (rStart != null ? rStart.hashCode() : 0);
        result = 31 * result + (arm != null ? arm.hashCode() : 0);
        result = 31 * result + (run != null ? run.hashCode() : 0);
        result = 31 * result + (ign != null ? ign.hashCode() : 0);
        result = 31 * result + (trunk != null ? trunk.hashCode() : 0);
        result = 31 * result + (hood != null ? hood.hashCode() : 0);
        result = 31 * result + (door != null ? door.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (online != null ? online.hashCode() : 0);
        result = 31 * result + (poke != null ? poke.hashCode() : 0);
        result = 31 * result + (out != null ? out.hashCode() : 0);
        result = 31 * result + (gsm != null ? gsm.hashCode() : 0);
        result = 31 * result + (gps != null ? gps.hashCode() : 0);
        result = 31 * result + (webasto != null ? webasto.hashCode() : 0);
        result = 31 * result + (shockBPass != null ? shockBPass.hashCode() : 0);
        result = 31 * result + (tiltBPass != null ? tiltBPass.hashCode() : 0);
        result = 31 * result + (addShockBPass != null ? addShockBPass.hashCode() : 0);
        result = 31 * result + (shockSensor != null ? shockSensor.hashCode() : 0);
        result = 31 * result + (tiltSensor != null ? tiltSensor.hashCode() : 0);
        result = 31 * result + (addShockSensor != null ? addShockSensor.hashCode() : 0);
        result = 31 * result + (hFree != null ? hFree.hashCode() : 0);
        result = 31 * result + (neutral != null ? neutral.hashCode() : 0);
        result = 31 * result + (disarmTrunk != null ? disarmTrunk.hashCode() : 0);
        result = 31 * result + (lock != null ? lock.hashCode() : 0);
        result = 31 * result + (armMovingPb != null ? armMovingPb.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field including bleConnected, printing null for unset ones; apart from its
     * accessors this is the only method that reads bleConnected.
     */
    @Override
    public String toString() {
        return "DeviceState{" +
                "hijack=" + hijack +
                ", hBrake=" + hBrake +
                ", pBrake=" + pBrake +
                ", alarm=" + alarm +
                ", valet=" + valet +
                ", rStart=" + rStart +
                ", arm=" + arm +
                ", run=" + run +
                ", ign=" + ign +
                ", trunk=" + trunk +
                ", hood=" + hood +
                ", door=" + door +
                ", key=" + key +
                ", online=" + online +
                ", poke=" + poke +
                ", out=" + out +
                ", gsm=" + gsm +
                ", gps=" + gps +
                ", webasto=" + webasto +
                ", shockBPass=" + shockBPass +
                ", tiltBPass=" + tiltBPass +
                ", addShockBPass=" + addShockBPass +
                ", shockSensor=" + shockSensor +
                ", tiltSensor=" + tiltSensor +
                ", addShockSensor=" + addShockSensor +
                ", hFree=" + hFree +
                ", neutral=" + neutral +
                ", disarmTrunk=" + disarmTrunk +
                ", lock=" + lock +
                ", armMovingPb=" + armMovingPb +
                ", bleConnected=" + bleConnected +
                "}";
    }

    /**
     * Assigns the field whose key equals name; a null or unknown name matches nothing and is
     * ignored without error, and a null value clears the field so toJSON drops that key. The
     * checks run in a different order from the field declarations, which is harmless because all
     * keys are distinct. bleConnected has no key and can't be set this way.
     */
    public void setInt(String name, Integer value) {
        if (HIJACK.equals(name)) {
            hijack = value;
        } else if (ALARM.equals(name)) {
            alarm = value;
        } else if (VALET.equals(name)) {
            valet = value;
        } else if (R_START.equals(name)) {
            rStart = value;
        } else if (ARM.equals(name)) {
            arm = value;
        } else if (ONLINE.equals(name)) {
            online = value;
        } else if (POKE.equals(name)) {
            poke = value;
        } else if (OUT.equals(name)) {
            out = value;
        } else if (SHOCK_BPASS.equals(name)) {
            shockBPass = value;
        } else if (TILT_BPASS.equals(name)) {
            tiltBPass = value;
        } else if (ADD_SHOCK_BPASS.equals(name)) {
            addShockBPass = value;
        } else if (SENSOR_SHOCK.equals(name)) {
            shockSensor = value;
        } else if (SENSOR_TILT.equals(name)) {
            tiltSensor = value;
        } else if (SENSOR_ADD_SHOCK.equals(name)) {
            addShockSensor = value;
        } else if (H_BRAKE.equals(name)) {
            hBrake = value;
        } else if (P_BRAKE.equals(name)) {
            pBrake = value;
        } else if (RUN.equals(name)) {
            run = value;
        } else if (IGN.equals(name)) {
            ign = value;
        } else if (TRUNK.equals(name)) {
            trunk = value;
        } else if (HOOD.equals(name)) {
            hood = value;
        } else if (DOOR.equals(name)) {
            door = value;
        } else if (KEY.equals(name)) {
            key = value;
        } else if (GSM.equals(name)) {
            gsm = value;
        } else if (GPS.equals(name)) {
            gps = value;
        } else if (WEBASTO.equals(name)) {
            webasto = value;
        } else if (H_FREE.equals(name)) {
            hFree = value;
        } else if (NEUTRAL.equals(name)) {
            neutral = value;
        } else if (DISARM_TRUNK.equals(name)) {
            disarmTrunk = value;
        } else if (LOCK.equals(name)) {
            lock = value;
        } else if (ARM_MOVING_PB.equals(name)) {
            armMovingPb = value;
        }
    }

    /**
     * Mirror of setInt over the same keys; it returns null both for an unknown name and for a
     * known field that was never set, so the result alone can't tell the two apart.
     */
    public Integer getInt(String name) {
        return HIJACK.equals(name) ? hijack
                : ALARM.equals(name) ? alarm
                : VALET.equals(name) ? valet
                : R_START.equals(name) ? rStart
                : ARM.equals(name) ? arm
                : ONLINE.equals(name) ? online
                : POKE.equals(name) ? poke
                : OUT.equals(name) ? out
                : SHOCK_BPASS.equals(name) ? shockBPass
                : TILT_BPASS.equals(name) ? tiltBPass
                : ADD_SHOCK_BPASS.equals(name) ? addShockBPass
                : SENSOR_SHOCK.equals(name) ? shockSensor
                : SENSOR_TILT.equals(name) ? tiltSensor
                : SENSOR_ADD_SHOCK.equals(name) ? addShockSensor
                : H_BRAKE.equals(name) ? hBrake
                : P_BRAKE.equals(name) ? pBrake
                : RUN.equals(name) ? run
                : IGN.equals(name) ? ign
                : TRUNK.equals(name) ? trunk
                : HOOD.equals(name) ? hood
                : DOOR.equals(name) ? door
                : KEY.equals(name) ? key
                : GSM.equals(name) ? gsm
                : GPS.equals(name) ? gps
                : WEBASTO.equals(name) ? webasto
                : H_FREE.equals(name) ? hFree
                : NEUTRAL.equals(name) ? neutral
                : DISARM_TRUNK.equals(name) ? disarmTrunk
                : LOCK.equals(name) ? lock
                : ARM_MOVING_PB.equals(name) ? armMovingPb
                : null;
    }

    /**
     * Accessors return the stored value, which is null when the key was missing from the source
     * JSON; unboxing it to int without a check throws NullPointerException.
     */
    public Integer getHijack() {
        return hijack;
    }

    public Integer getHBrake() {
        return hBrake;
    }

    public Integer getPBrake() {
        return pBrake;
    }

    public Integer getAlarm() {
        return alarm;
    }

    public Integer getValet() {
        return valet;
    }

    public Integer getRStart() {
        return rStart;
    }

    public Integer getArm() {
        return arm;
    }

    public Integer getRun() {
        return run;
    }

    public Integer getIgn() {
        return ign;
    }

    public Integer getTrunk() {
        return trunk;
    }

    public Integer getHood() {
        return hood;
    }

    public Integer getDoor() {
        return door;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getPoke() {
        return poke;
    }

    public Integer getOut() {
        return out;
    }

    public Integer getGsm() {
        return gsm;
    }

    public Integer getGps() {
        return gps;
    }

    /**
     * Setters accept null, which removes the key from toJSON output and makes the field match only
     * another null in equals.
     */
    public void setHijack(Integer hijack) {
        this.hijack = hijack;
    }

    public void setHBrake(Integer hBrake) {
        this.hBrake = hBrake;
    }

    public void setPBrake(Integer pBrake) {
        this.pBrake = pBrake;
    }

    public void setAlarm(Integer alarm) {
        this.alarm = alarm;
    }

    public void setValet(Integer valet) {
        this.valet = valet;
    }

    public void setRStart(Integer rStart) {
        this.rStart = rStart;
    }

    public void setArm(Integer arm) {
        this.arm = arm;
    }

    public void setRun(Integer run) {
        this.run = run;
    }

    public void setIgn(Integer ign) {
        this.ign = ign;
    }

    public void setTrunk(Integer trunk) {
        this.trunk = trunk;
    }

    public void setHood(Integer hood) {
        this.hood = hood;
    }

    public void setDoor(Integer door) {
        this.door = door;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPoke(Integer poke) {
        this.poke = poke;
    }

    public void setOut(Integer out) {
        this.out = out;
    }

    public void setGsm(Integer gsm) {
        this.gsm = gsm;
    }

    public void setGps(Integer gps) {
        this.gps = gps;
    }

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public Integer getWebasto() {
        return webasto;
    }

    public void setWebasto(Integer webasto) {
        this.webasto = webasto;
    }

    public Integer getShockBPass() {
        return shockBPass;
    }

    public void setShockBPass(Integer shockBPass) {
        this.shockBPass = shockBPass;
    }

    public Integer getTiltBPass() {
        return tiltBPass;
    }

    public void setTiltBPass(Integer tiltBPass) {
        this.tiltBPass = tiltBPass;
    }

    public Integer getAddShockBPass() {
        return addShockBPass;
    }

    public void setAddShockBPass(Integer addShockBPass) {
        this.addShockBPass = addShockBPass;
    }

    public Integer getHFree() {
        return hFree;
    }

    public void setHFree(Integer hFree) {
        this.hFree = hFree;
    }

    public Integer getNeutral() {
        return neutral;
    }

    public void setNeutral(Integer neutral) {
        this.neutral = neutral;
    }

    public Integer getDisarmTrunk() {
        return disarmTrunk;
    }

    public void setDisarmTrunk(Integer disarmTrunk) {
        this.disarmTrunk = disarmTrunk;
    }

    public Integer getLock() {
        return lock;
    }

    public void setLock(Integer lock) {
        this.lock = lock;
    }

    /**
     * bleConnected is set and read only through this pair; it does not come from JSON and is lost
     * on copy or on a toJSON round trip.
     */
    public Integer getBleConnected() {
        return bleConnected;
    }

    public void setBleConnected(Integer bleConnected) {
        this.bleConnected = bleConnected;
    }

    /**
     * Unlike bleConnected, this field is also reachable by the name "arm_moving_pb" through setInt
     * and getInt.
     */
    public Integer getArmMovingPb() {
        return armMovingPb;
    }

    public void setArmMovingPb(Integer armMovingPb) {
        this.armMovingPb = armMovingPb;
    }

    /**
     * Holds the raw code stored under the "shock" key; parseSensor reads 2 as an alert and 0 as
     * none.
     */
    public Integer getShockSensor() {
        return shockSensor;
    }

    public void setShockSensor(Integer shockSensor) {
        this.shockSensor = shockSensor;
    }

    public Integer getTiltSensor() {
        return tiltSensor;
    }

    public void setTiltSensor(Integer tiltSensor) {
        this.tiltSensor = tiltSensor;
    }

    /**
     * Stored under the "add_shock" key, not the "add_sens_bpass" key that addShockBPass uses for
     * its bypass flag.
     */
    public Integer getAddShockSensor() {
        return addShockSensor;
    }

    public void setAddShockSensor(Integer addShockSensor) {
        this.addShockSensor = addShockSensor;
    }
}
