/*
 * Holds one snapshot of device status flags as nullable Integer fields, which Gson fills from JSON
 * using the string constants as key names. The same constants also drive setInt and getInt, so a
 * key read from the JSON can update or look up the matching field without a typed setter. copy,
 * equals, hashCode and toString each walk the fields by hand. Any field added here must be added
 * to each of them, and to both key dispatchers if it should be reachable by name. The two
 * transient connection fields never come from or go to JSON, but they still take part in copying,
 * equality, hashing and printing.
 */
package ru.gardavex.slnet.model.devicedeprecated;

import com.google.gson.annotations.SerializedName;

public class State {
    public static final String HIJACK = "hijack";
    public static final String H_BRAKE = "hbrake";
    public static final String P_BRAKE = "pbrake";
    public static final String KEY = "key";
    public static final String ALARM = "alarm";
    public static final String VALET = "valet";
    public static final String ARM = "arm";
    public static final String RUN = "run";
    public static final String IGN = "ign";
    public static final String TRUNK = "trunk";
    public static final String HOOD = "hood";
    public static final String DOOR = "door";
    public static final String ONLINE = "online";
    public static final String POKE = "poke";
    public static final String OUT = "out";
    public static final String GSM = "gsm";
    public static final String GPS = "gps";
    public static final String WEBASTO = "webasto";
    public static final String SHOCK_BPASS = "shock_bpass";
    public static final String TILT_BPASS = "tilt_bpass";
    /**
     * The JSON key here is add_sens_bpass even though the field is addShockBPass, so callers of
     * setInt or getInt must pass this constant rather than a name built from the field.
     */
    public static final String ADD_SHOCK_BPASS = "add_sens_bpass";
    public static final String SENSOR_SHOCK = "shock";
    public static final String SENSOR_TILT = "tilt";
    public static final String SENSOR_ADD_SHOCK = "add_shock";
    public static final String H_FREE = "hfree";
    public static final String NEUTRAL = "neutral";
    public static final String DISARM_TRUNK = "disarm_trunk";
    public static final String LOCK = "lock";
    public static final String R_START = "r_start";
    public static final String RS_BEGIN_TS = "r_start_begin_ts";
    public static final String RS_END_TS = "r_start_end_ts";
    public static final String RS_REMAIN = "r_start_remained";
    public static final String ARM_MOVING_PB = "arm_moving_pb";

    /**
     * Integer codes for the flag fields. ALERT, ADD_SENSOR_LEFT and TRUE/FALSE overlap with each
     * other in value (ALERT and ADD_SENSOR_LEFT are both 2), so a stored 2 only has meaning
     * together with the field it came from. Compare stored Integers with equals or after unboxing,
     * not with ==.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int ALERT = 2;
    public static final int ADD_SENSOR_LEFT = 2;
    public static final int ADD_SENSOR_RIGHT = 3;

    /**
     * Fields have no access modifier, so Gson sets them by reflection and code in the same package
     * can read them directly. A field stays null when its key is missing from the JSON, so null
     * means "not reported" rather than FALSE.
     */
    @SerializedName(HIJACK)
    Integer hijack;
    @SerializedName(H_BRAKE)
    Integer hBrake;
    @SerializedName(P_BRAKE)
    Integer pBrake;
    @SerializedName(ALARM)
    Integer alarm;
    @SerializedName(VALET)
    Integer valet;
    @SerializedName(R_START)
    Integer rStart;
    @SerializedName(ARM)
    Integer arm;
    @SerializedName(RUN)
    Integer run;
    @SerializedName(IGN)
    Integer ign;
    @SerializedName(TRUNK)
    Integer trunk;
    @SerializedName(HOOD)
    Integer hood;
    @SerializedName(DOOR)
    Integer door;
    @SerializedName(KEY)
    Integer key;
    @SerializedName(ONLINE)
    Integer online;
    @SerializedName(POKE)
    Integer poke;
    @SerializedName(OUT)
    Integer out;
    @SerializedName(GSM)
    Integer gsm;
    @SerializedName(GPS)
    Integer gps;
    @SerializedName(WEBASTO)
    Integer webasto;
    @SerializedName(SHOCK_BPASS)
    Integer shockBPass;
    @SerializedName(TILT_BPASS)
    Integer tiltBPass;
    @SerializedName(ADD_SHOCK_BPASS)
    Integer addShockBPass;
    @SerializedName(SENSOR_SHOCK)
    Integer shockSensor;
    @SerializedName(SENSOR_TILT)
    Integer tiltSensor;
    @SerializedName(SENSOR_ADD_SHOCK)
    Integer addShockSensor;
    @SerializedName(H_FREE)
    Integer hFree;
    @SerializedName(NEUTRAL)
    Integer neutral;
    @SerializedName(DISARM_TRUNK)
    Integer disarmTrunk;
    @SerializedName(LOCK)
    Integer lock;
    @SerializedName(RS_BEGIN_TS)
    Integer rStartBeginTS;
    @SerializedName(RS_END_TS)
    Integer rStartEndTS;
    @SerializedName(RS_REMAIN)
    Integer rStartRemain;
    @SerializedName(ARM_MOVING_PB)
    Integer armMovingPb;

    /**
     * Gson skips transient fields by default, so these two are never read from or written to JSON.
     * They change only through their setters or through copy.
     */
    private transient Integer bleW5Connected;
    private transient Integer bleS6Connected;

    /**
     * Builds a new State and assigns every field one by one. Integer is immutable, so sharing the
     * references gives a copy that changes independently of the original. A field left out here
     * would come back null in the copy and make it unequal to its source.
     */
    public State copy() {
        State state = new State();
        state.hijack = hijack;
        state.hBrake = hBrake;
        state.pBrake = pBrake;
        state.alarm = alarm;
        state.valet = valet;
        state.rStart = rStart;
        state.arm = arm;
        state.run = run;
        state.ign = ign;
        state.trunk = trunk;
        state.hood = hood;
        state.door = door;
        state.key = key;
        state.online = online;
        state.poke = poke;
        state.out = out;
        state.gsm = gsm;
        state.gps = gps;
        state.webasto = webasto;
        state.shockBPass = shockBPass;
        state.tiltBPass = tiltBPass;
        state.shockSensor = shockSensor;
        state.tiltSensor = tiltSensor;
        state.addShockBPass = addShockBPass;
        state.addShockSensor = addShockSensor;
        state.hFree = hFree;
        state.neutral = neutral;
        state.disarmTrunk = disarmTrunk;
        state.lock = lock;
        state.rStartBeginTS = rStartBeginTS;
        state.rStartEndTS = rStartEndTS;
        state.rStartRemain = rStartRemain;
        state.armMovingPb = armMovingPb;

        // The transient fields are copied too, because equals compares them. Leaving them out
        // would make a fresh copy differ from its source whenever a connection value is set.
        state.bleW5Connected = bleW5Connected;
        state.bleS6Connected = bleS6Connected;

        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        State state = (State) o;

        // Null-safe comparison: if this side is non-null it delegates to Integer.equals; otherwise
        // the other side must also be null. For example, hijack null against hijack 0 returns
        // false, and null against null continues to the next field.
        if (hijack != null ? !hijack.equals(state.hijack) : state.hijack != null) return false;
        if (hBrake != null ? !hBrake.equals(state.hBrake) : state.hBrake != null) return false;
        if (pBrake != null ? !pBrake.equals(state.pBrake) : state.pBrake != null) return false;
        if (alarm != null ? !alarm.equals(state.alarm) : state.alarm != null) return false;
        if (valet != null ? !valet.equals(state.valet) : state.valet != null) return false;
        if (rStart != null ? !rStart.equals(state.rStart) : state.rStart != null) return false;
        if (arm != null ? !arm.equals(state.arm) : state.arm != null) return false;
        if (run != null ? !run.equals(state.run) : state.run != null) return false;
        if (ign != null ? !ign.equals(state.ign) : state.ign != null) return false;
        if (trunk != null ? !trunk.equals(state.trunk) : state.trunk != null) return false;
        if (hood != null ? !hood.equals(state.hood) : state.hood != null) return false;
        if (door != null ? !door.equals(state.door) : state.door != null) return false;
        if (key != null ? !key.equals(state.key) : state.key != null) return false;
        if (online != null ? !online.equals(state.online) : state.online != null) return false;
        if (poke != null ? !poke.equals(state.poke) : state.poke != null) return false;
        if (out != null ? !out.equals(state.out) : state.out != null) return false;
        if (gsm != null ? !gsm.equals(state.gsm) : state.gsm != null) return false;
        if (gps != null ? !gps.equals(state.gps) : state.gps != null) return false;
        if (webasto != null ? !webasto.equals(state.webasto) : state.webasto != null)
            return false;
        if (shockBPass != null ? !shockBPass.equals(state.shockBPass) : state.shockBPass != null)
            return false;
        if (tiltBPass != null ? !tiltBPass.equals(state.tiltBPass) : state.tiltBPass != null)
            return false;
        if (addShockBPass != null ? !addShockBPass.equals(state.addShockBPass) : state.addShockBPass != null)
            return false;
        if (shockSensor != null ? !shockSensor.equals(state.shockSensor) : state.shockSensor != null)
            return false;
        if (tiltSensor != null ? !tiltSensor.equals(state.tiltSensor) : state.tiltSensor != null)
            return false;
        if (addShockSensor != null ? !addShockSensor.equals(state.addShockSensor) : state.addShockSensor != null)
            return false;
        if (hFree != null ? !hFree.equals(state.hFree) : state.hFree != null)
            return false;
        if (neutral != null ? !neutral.equals(state.neutral) : state.neutral != null)
            return false;
        if (disarmTrunk != null ? !disarmTrunk.equals(state.disarmTrunk) : state.disarmTrunk != null)
            return false;
        if (lock != null ? !lock.equals(state.lock) : state.lock != null)
            return false;
        if (rStartBeginTS != null ? !rStartBeginTS.equals(state.rStartBeginTS) : state.rStartBeginTS != null)
            return false;
        if (rStartEndTS != null ? !rStartEndTS.equals(state.rStartEndTS) : state.rStartEndTS != null)
            return false;
        if (rStartRemain != null ? !rStartRemain.equals(state.rStartRemain) : state.rStartRemain != null)
            return false;
        if (armMovingPb != null ? !armMovingPb.equals(state.armMovingPb) : state.armMovingPb != null)
            return false;
        // The transient connection state counts toward equality even though it is not part of the
        // JSON. Two States parsed from the same JSON are therefore unequal if their connection
        // values differ.
        if (bleW5Connected != null ? !bleW5Connected.equals(state.bleW5Connected) : state.bleW5Connected != null)
            return false;

        // The last field is returned directly instead of being tested and followed by return true.
        // The outcome is the same null-safe rule as the other fields.
        return bleS6Connected != null ? bleS6Connected.equals(state.bleS6Connected) : state.bleS6Connected == null;
    }

    @Override
    public int hashCode() {
        // Worked example: if only bleS6Connected is 5 and every other field is null, every earlier
        // step leaves the result at 0 and the hash is 5. If only bleW5Connected is 1, the final
        // step gives 31 * 1 = 31. Large values wrap silently on int overflow.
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
        result = 31 * result + (rStartBeginTS != null ? rStartBeginTS.hashCode() : 0);
        result = 31 * result + (rStartEndTS != null ? rStartEndTS.hashCode() : 0);
        result = 31 * result + (rStartRemain != null ? rStartRemain.hashCode() : 0);
        result = 31 * result + (armMovingPb != null ? armMovingPb.hashCode() : 0);
        result = 31 * result + (bleW5Connected != null ? bleW5Connected.hashCode() : 0);
        result = 31 * result + (bleS6Connected != null ? bleS6Connected.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string by concatenation, so a null field prints as the text
        // null. rStartBeginTS, rStartEndTS and rStartRemain are not included in the output.
        return "State{" +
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
                ", bleW5Connected=" + bleW5Connected +
                ", bleS6Connected=" + bleS6Connected +
                '}';
    }

    /**
     * Sets the field whose JSON key equals the given key, for example setInt("arm", 1) makes
     * getArm() return 1. Each constant has a distinct value, so at most one branch matches and the
     * order of the tests does not change the result. An unknown or null key leaves every field
     * unchanged without any signal. A null value clears the field. The two transient connection
     * fields have no key and cannot be set this way.
     */
    public void setInt(String key, Integer value) {
        if (HIJACK.equals(key)) {
            hijack = value;
        } else if (ALARM.equals(key)) {
            alarm = value;
        } else if (VALET.equals(key)) {
            valet = value;
        } else if (R_START.equals(key)) {
            rStart = value;
        } else if (ARM.equals(key)) {
            arm = value;
        } else if (ONLINE.equals(key)) {
            online = value;
        } else if (POKE.equals(key)) {
            poke = value;
        } else if (OUT.equals(key)) {
            out = value;
        } else if (SHOCK_BPASS.equals(key)) {
            shockBPass = value;
        } else if (TILT_BPASS.equals(key)) {
            tiltBPass = value;
        } else if (ADD_SHOCK_BPASS.equals(key)) {
            addShockBPass = value;
        } else if (SENSOR_SHOCK.equals(key)) {
            shockSensor = value;
        } else if (SENSOR_TILT.equals(key)) {
            tiltSensor = value;
        } else if (SENSOR_ADD_SHOCK.equals(key)) {
            addShockSensor = value;
        } else if (H_BRAKE.equals(key)) {
            hBrake = value;
        } else if (P_BRAKE.equals(key)) {
            pBrake = value;
        } else if (RUN.equals(key)) {
            run = value;
        } else if (IGN.equals(key)) {
            ign = value;
        } else if (TRUNK.equals(key)) {
            trunk = value;
        } else if (HOOD.equals(key)) {
            hood = value;
        } else if (DOOR.equals(key)) {
            door = value;
        } else if (KEY.equals(key)) {
            // this. is needed because the key parameter hides the field of the same name. Without
            // it the assignment would overwrite the parameter instead of the field.
            this.key = value;
        } else if (GSM.equals(key)) {
            gsm = value;
        } else if (GPS.equals(key)) {
            gps = value;
        } else if (WEBASTO.equals(key)) {
            webasto = value;
        } else if (H_FREE.equals(key)) {
            hFree = value;
        } else if (NEUTRAL.equals(key)) {
            neutral = value;
        } else if (DISARM_TRUNK.equals(key)) {
            disarmTrunk = value;
        } else if (LOCK.equals(key)) {
            lock = value;
        } else if (RS_BEGIN_TS.equals(key)) {
            rStartBeginTS = value;
        } else if (RS_END_TS.equals(key)) {
            rStartEndTS = value;
        } else if (RS_REMAIN.equals(key)) {
            rStartRemain = value;
        } else if (ARM_MOVING_PB.equals(key)) {
            armMovingPb = value;
        }
    }

    /**
     * Mirror of setInt that returns the field matching the key. Null is returned both for an
     * unknown or null key and for a known field that was never set, so a caller cannot tell those
     * cases apart from the result alone.
     */
    public Integer getInt(String key) {
        if (HIJACK.equals(key)) {
            return hijack;
        } else if (ALARM.equals(key)) {
            return alarm;
        } else if (VALET.equals(key)) {
            return valet;
        } else if (R_START.equals(key)) {
            return rStart;
        } else if (ARM.equals(key)) {
            return arm;
        } else if (ONLINE.equals(key)) {
            return online;
        } else if (POKE.equals(key)) {
            return poke;
        } else if (OUT.equals(key)) {
            return out;
        } else if (SHOCK_BPASS.equals(key)) {
            return shockBPass;
        } else if (TILT_BPASS.equals(key)) {
            return tiltBPass;
        } else if (ADD_SHOCK_BPASS.equals(key)) {
            return addShockBPass;
        } else if (SENSOR_SHOCK.equals(key)) {
            return shockSensor;
        } else if (SENSOR_TILT.equals(key)) {
            return tiltSensor;
        } else if (SENSOR_ADD_SHOCK.equals(key)) {
            return addShockSensor;
        } else if (H_BRAKE.equals(key)) {
            return hBrake;
        } else if (P_BRAKE.equals(key)) {
            return pBrake;
        } else if (RUN.equals(key)) {
            return run;
        } else if (IGN.equals(key)) {
            return ign;
        } else if (TRUNK.equals(key)) {
            return trunk;
        } else if (HOOD.equals(key)) {
            return hood;
        } else if (DOOR.equals(key)) {
            return door;
        } else if (KEY.equals(key)) {
            // this. is needed because the parameter named key hides the field. Without it the
            // method would return the parameter instead of the field.
            return this.key;
        } else if (GSM.equals(key)) {
            return gsm;
        } else if (GPS.equals(key)) {
            return gps;
        } else if (WEBASTO.equals(key)) {
            return webasto;
        } else if (H_FREE.equals(key)) {
            return hFree;
        } else if (NEUTRAL.equals(key)) {
            return neutral;
        } else if (DISARM_TRUNK.equals(key)) {
            return disarmTrunk;
        } else if (LOCK.equals(key)) {
            return lock;
        } else if (RS_BEGIN_TS.equals(key)) {
            return rStartBeginTS;
        } else if (RS_END_TS.equals(key)) {
            return rStartEndTS;
        } else if (RS_REMAIN.equals(key)) {
            return rStartRemain;
        } else if (ARM_MOVING_PB.equals(key)) {
            return armMovingPb;
        }
        // Reached when no constant matches, including when key is null, because each test calls
        // equals on the constant and never on the argument.
        return null;
    }

    /**
     * Typed getters return the raw nullable field. Unboxing the result into an int throws
     * NullPointerException when the key was absent from the JSON.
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
     * Typed setters write the same fields as setInt with no range check. Any Integer, including
     * null or values outside the codes declared above, is stored as given.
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

    /**
     * Writes the same field that setInt and getInt reach through the KEY constant.
     */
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

    public Integer getAddShockSensor() {
        return addShockSensor;
    }

    public void setAddShockSensor(Integer addShockSensor) {
        this.addShockSensor = addShockSensor;
    }

    public Integer getRStartBeginTS() {
        return rStartBeginTS;
    }

    public void setRStartBeginTS(Integer rStartBeginTS) {
        this.rStartBeginTS = rStartBeginTS;
    }

    public Integer getRStartEndTS() {
        return rStartEndTS;
    }

    public void setRStartEndTS(Integer rStartEndTS) {
        this.rStartEndTS = rStartEndTS;
    }

    public Integer getRStartRemain() {
        return rStartRemain;
    }

    public void setRStartRemain(Integer rStartRemain) {
        this.rStartRemain = rStartRemain;
    }

    public Integer getArmMovingPb() {
        return armMovingPb;
    }

    public void setArmMovingPb(Integer armMovingPb) {
        this.armMovingPb = armMovingPb;
    }

    /**
     * Only these accessors and copy touch the transient field. Its value never reaches JSON but
     * does affect equals and hashCode.
     */
    public Integer getBleW5Connected() {
        return bleW5Connected;
    }

    public void setBleW5Connected(Integer bleW5Connected) {
        this.bleW5Connected = bleW5Connected;
    }

    public Integer getBleS6Connected() {
        return bleS6Connected;
    }

    /**
     * Setting this after a State has been put in a hash-based collection changes its hash code.
     * The collection may then no longer find the State.
     */
    public void setBleS6Connected(Integer bleS6Connected) {
        this.bleS6Connected = bleS6Connected;
    }
}
