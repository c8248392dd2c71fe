/*
 * Holds eleven optional on/off push notification flags, each null when unknown. It moves them
 * between the server's JSON, where a flag is the integer 1 or 0, a field-by-field copy, and an
 * Android Parcel. The JSON constructor and toJSON use the same key constants, so a parsed object
 * written back produces the same recognised keys. equals and hashCode cover all eleven fields
 * null-safely, so an edited copy can be compared with the original by value.
 */
package ru.gardavex.backend.api.device.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfig implements Parcelable {
    /**
     * This is the integer encoding of a flag on the wire; parseBool reads it and toJSON writes it.
     */
    protected static final int FALSE = 0;
    protected static final int TRUE = 1;

    /**
     * These JSON keys are shared by the JSON constructor and toJSON, so both directions stay in
     * step.
     */
    protected static final String ALARM = "alarm";
    protected static final String ARB_OFF = "arb_off";
    protected static final String ARB_ON = "arb_on";
    protected static final String ARM_OFF = "arm_off";
    protected static final String ARM_ON = "arm_on";
    protected static final String BALANCE = "balance";
    protected static final String COMMON = "common";
    protected static final String IGN_OFF = "ign_off";
    protected static final String IGN_ON = "ign_on";
    protected static final String OUT_OFF = "out_off";
    protected static final String OUT_ON = "out_on";

    /**
     * Each flag has three states: TRUE, FALSE, or null for absent or unrecognised, and toJSON
     * leaves null flags out.
     */
    protected Boolean alarm;
    protected Boolean arbOff;
    protected Boolean arbOn;
    protected Boolean armOff;
    protected Boolean armOn;
    protected Boolean balance;
    protected Boolean common;
    protected Boolean ignOff;
    protected Boolean ignOn;
    protected Boolean outOff;
    protected Boolean outOn;

    /**
     * Starts with every flag null; copy fills it in field by field.
     */
    public PushConfig() {
    }

    /**
     * A null argument leaves every flag null. For example, {"alarm":1,"balance":0,"common":5}
     * yields alarm TRUE, balance FALSE and common null, with null for the eight missing keys. A
     * present key whose value can't be read as an int throws JSONException.
     */
    public PushConfig(JSONObject result) throws JSONException {
        if (result != null) {
            alarm = result.has(ALARM) ? parseBool(result.getInt(ALARM)) : null;
            arbOff = result.has(ARB_OFF) ? parseBool(result.getInt(ARB_OFF)) : null;
            arbOn = result.has(ARB_ON) ? parseBool(result.getInt(ARB_ON)) : null;
            armOff = result.has(ARM_OFF) ? parseBool(result.getInt(ARM_OFF)) : null;
            armOn = result.has(ARM_ON) ? parseBool(result.getInt(ARM_ON)) : null;
            balance = result.has(BALANCE) ? parseBool(result.getInt(BALANCE)) : null;
            common = result.has(COMMON) ? parseBool(result.getInt(COMMON)) : null;
            ignOff = result.has(IGN_OFF) ? parseBool(result.getInt(IGN_OFF)) : null;
            ignOn = result.has(IGN_ON) ? parseBool(result.getInt(IGN_ON)) : null;
            outOff = result.has(OUT_OFF) ? parseBool(result.getInt(OUT_OFF)) : null;
            outOn = result.has(OUT_ON) ? parseBool(result.getInt(OUT_ON)) : null;
        }
    }

    /**
     * Maps 1 to TRUE and 0 to FALSE. Any other integer, such as 2 or -1, becomes null, the same as
     * a missing key.
     */
    private Boolean parseBool(int b) {
        return b == TRUE ? Boolean.TRUE : (b == FALSE ? Boolean.FALSE : null);
    }

    /**
     * Copies each flag reference into a new instance. Boolean values can't be changed, so editing
     * the copy through its setters leaves this object as it was.
     */
    public PushConfig copy() {
        PushConfig result = new PushConfig();

        result.alarm = alarm;
        result.arbOff = arbOff;
        result.arbOn = arbOn;
        result.armOff = armOff;
        result.armOn = armOn;
        result.balance = balance;
        result.common = common;
        result.ignOff = ignOff;
        result.ignOn = ignOn;
        result.outOff = outOff;
        result.outOn = outOn;

        return result;
    }

    /**
     * Writes only non-null flags, as 1 or 0. The earlier example therefore produces
     * {"alarm":1,"balance":0}, and the unrecognised common value is dropped rather than written
     * back.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();

        if (alarm != null) {
            result.put(ALARM, alarm ? TRUE : FALSE);
        }

        if (arbOff != null) {
            result.put(ARB_OFF, arbOff ? TRUE : FALSE);
        }

        if (arbOn != null) {
            result.put(ARB_ON, arbOn ? TRUE : FALSE);
        }

        if (armOff != null) {
            result.put(ARM_OFF, armOff ? TRUE : FALSE);
        }

        if (armOn != null) {
            result.put(ARM_ON, armOn ? TRUE : FALSE);
        }

        if (balance != null) {
            result.put(BALANCE, balance ? TRUE : FALSE);
        }

        if (common != null) {
            result.put(COMMON, common ? TRUE : FALSE);
        }

        if (ignOff != null) {
            result.put(IGN_OFF, ignOff ? TRUE : FALSE);
        }

        if (ignOn != null) {
            result.put(IGN_ON, ignOn ? TRUE : FALSE);
        }

        if (outOff != null) {
            result.put(OUT_OFF, outOff ? TRUE : FALSE);
        }

        if (outOn != null) {
            result.put(OUT_ON, outOn ? TRUE : FALSE);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses instanceof, an instance of a subclass can compare equal to a
        // PushConfig with the same flags.
        if (!(o instanceof PushConfig)) return false;

        PushConfig that = (PushConfig) o;

        // Each line treats two nulls as equal and a null against a value as different.
        if (alarm != null ? !alarm.equals(that.alarm) : that.alarm != null) return false;
        if (arbOff != null ? !arbOff.equals(that.arbOff) : that.arbOff != null) return false;
        if (arbOn != null ? !arbOn.equals(that.arbOn) : that.arbOn != null) return false;
        if (armOff != null ? !armOff.equals(that.armOff) : that.armOff != null) return false;
        if (armOn != null ? !armOn.equals(that.armOn) : that.armOn != null) return false;
        if (balance != null ? !balance.equals(that.balance) : that.balance != null) return false;
        if (common != null ? !common.equals(that.common) : that.common != null) return false;
        if (ignOff != null ? !ignOff.equals(that.ignOff) : that.ignOff != null) return false;
        if (ignOn != null ? !ignOn.equals(that.ignOn) : that.ignOn != null) return false;
        if (outOff != null ? !outOff.equals(that.outOff) : that.outOff != null) return false;
        if (outOn != null ? !outOn.equals(that.outOn) : that.outOn != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eleven flags in field order with multiplier 31 and 0 for null, matching the
        // fields that equals checks.
        int result = alarm != null ? alarm.hashCode() : 0;
        result = 31 * result + (arbOff != null ? arbOff.hashCode() : 0);
        result = 31 * result + (arbOn != null ? arbOn.hashCode() : 0);
        result = 31 * result + (armOff != null ? armOff.hashCode() : 0);
        result = 31 * result + (armOn != null ? armOn.hashCode() : 0);
        result = 31 * result + (balance != null ? balance.hashCode() : 0);
        result = 31 * result + (common != null ? common.hashCode() : 0);
        result = 31 * result + (ignOff != null ? ignOff.hashCode() : 0);
        result = 31 * result + (ignOn != null ? ignOn.hashCode() : 0);
        result = 31 * result + (outOff != null ? outOff.hashCode() : 0);
        result = 31 * result + (outOn != null ? outOn.hashCode() : 0);
        return result;
    }

    /**
     * The setters accept null to mark a flag unknown, which also removes its key from toJSON
     * output.
     */
    public Boolean getAlarm() { return alarm; }

    public void setAlarm(Boolean alarm) { this.alarm = alarm; }

    public Boolean getArbOff() { return arbOff; }

    public void setArbOff(Boolean arbOff) { this.arbOff = arbOff; }

    public Boolean getArbOn() { return arbOn; }

    public void setArbOn(Boolean arbOn) { this.arbOn = arbOn; }

    public Boolean getArmOff() { return armOff; }

    public void setArmOff(Boolean armOff) { this.armOff = armOff; }

    public Boolean getArmOn() { return armOn; }

    public void setArmOn(Boolean armOn) { this.armOn = armOn; }

    public Boolean getBalance() { return balance; }

    public void setBalance(Boolean balance) { this.balance = balance; }

    public Boolean getCommon() { return common; }

    public void setCommon(Boolean common) { this.common = common; }

    public Boolean getIgnOff() { return ignOff; }

    public void setIgnOff(Boolean ignOff) { this.ignOff = ignOff; }

    public Boolean getIgnOn() { return ignOn; }

    public void setIgnOn(Boolean ignOn) { this.ignOn = ignOn; }

    public Boolean getOutOff() { return outOff; }

    public void setOutOff(Boolean outOff) { this.outOff = outOff; }

    public Boolean getOutOn() { return outOn; }

    public void setOutOn(Boolean outOn) { this.outOn = outOn; }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null flags survive the round trip. The
        // eleven writes must stay in the same order as the reads in the Parcel constructor,
        // because a Parcel is read back by position.
        dest.writeValue(this.alarm);
        dest.writeValue(this.arbOff);
        dest.writeValue(this.arbOn);
        dest.writeValue(this.armOff);
        dest.writeValue(this.armOn);
        dest.writeValue(this.balance);
        dest.writeValue(this.common);
        dest.writeValue(this.ignOff);
        dest.writeValue(this.ignOn);
        dest.writeValue(this.outOff);
        dest.writeValue(this.outOn);
    }

    /**
     * Reads the flags back in exactly the order writeToParcel wrote them, so adding or moving a
     * field means changing both methods together.
     */
    private PushConfig(Parcel in) {
        this.alarm = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.arbOff = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.arbOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.armOff = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.armOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.balance = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.common = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ignOff = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ignOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.outOff = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.outOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR field to rebuild instances
     * from a Parcel and to make typed arrays.
     */
    public static final Parcelable.Creator<PushConfig> CREATOR = new Parcelable.Creator<PushConfig>() {
        @Override
        public PushConfig createFromParcel(Parcel source) {
            return new PushConfig(source);
        }

        @Override
        public PushConfig[] newArray(int size) {
            return new PushConfig[size];
        }
    };
}
