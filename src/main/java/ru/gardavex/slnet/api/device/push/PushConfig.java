/*
 * A set of eleven per-event push notification flags, each a nullable Integer under its own JSON
 * key. The isX methods read a flag as enabled only when it equals TRUE. copy and apply let a
 * caller edit a detached copy and write it back. equals and hashCode cover all eleven fields. The
 * Parcelable methods write and read the fields in one fixed order.
 */
package ru.gardavex.slnet.api.device.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushConfig implements Parcelable {

    private static final String ALARM = "alarm";
    private static final String ARB_OFF = "arb_off";
    private static final String ARB_ON = "arb_on";
    private static final String ARM_OFF = "arm_off";
    private static final String ARM_ON = "arm_on";
    private static final String BALANCE = "balance";
    private static final String COMMON = "common";
    private static final String IGN_OFF = "ign_off";
    private static final String IGN_ON = "ign_on";
    private static final String OUT_OFF = "out_off";
    private static final String OUT_ON = "out_on";

    /**
     * The wire values for a flag. Anything other than 1, including null, counts as off in the isX
     * methods.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * Integer rather than int, so a key missing from the JSON stays null and is told apart from an
     * explicit 0.
     */
    @SerializedName(ALARM)
    private Integer alarm;

    @SerializedName(ARB_OFF)
    private Integer arbOff;

    @SerializedName(ARB_ON)
    private Integer arbOn;

    @SerializedName(ARM_OFF)
    private Integer armOff;

    @SerializedName(ARM_ON)
    private Integer armOn;

    @SerializedName(BALANCE)
    private Integer balance;

    @SerializedName(COMMON)
    private Integer common;

    @SerializedName(IGN_OFF)
    private Integer ignOff;

    @SerializedName(IGN_ON)
    private Integer ignOn;

    @SerializedName(OUT_OFF)
    private Integer outOff;

    @SerializedName(OUT_ON)
    private Integer outOn;

    /**
     * All flags start as null and so read as off.
     */
    public PushConfig() {

    }

    /**
     * The null check prevents a NullPointerException when the Integer is unboxed for ==. For
     * example, null gives false, 0 gives false, 2 gives false and 1 gives true.
     */
    public boolean isAlarm() { return alarm != null && alarm == TRUE; }

    public boolean isArbOff() { return arbOff != null && arbOff == TRUE; }

    public boolean isArbOn() { return arbOn != null && arbOn == TRUE; }

    public boolean isArmOff() { return armOff != null && armOff == TRUE; }

    public boolean isArmOn() { return armOn != null && armOn == TRUE; }

    public boolean isBalance() { return balance != null && balance == TRUE; }

    public boolean isCommon() { return common != null && common == TRUE; }

    public boolean isIgnOff() { return ignOff != null && ignOff == TRUE; }

    public boolean isIgnOn() { return ignOn != null && ignOn == TRUE; }

    public boolean isOutOff() { return outOff != null && outOff == TRUE; }

    public boolean isOutOn() { return outOn != null && outOn == TRUE; }

    /**
     * A field-by-field copy. Integer is immutable, so changing the copy's flags through setters
     * never touches this instance.
     */
    public PushConfig copy() {
        final PushConfig pushConfig = new PushConfig();
        pushConfig.alarm = alarm;
        pushConfig.arbOff = arbOff;
        pushConfig.arbOn = arbOn;
        pushConfig.armOff = armOff;
        pushConfig.armOn = armOn;
        pushConfig.balance = balance;
        pushConfig.common = common;
        pushConfig.ignOff = ignOff;
        pushConfig.ignOn = ignOn;
        pushConfig.outOff = outOff;
        pushConfig.outOn = outOn;
        return pushConfig;
    }

    /**
     * Overwrites every field, nulls included, with the other config's values. A null argument
     * throws a NullPointerException.
     */
    public void apply(PushConfig pushConfig) {
        alarm = pushConfig.alarm;
        arbOff = pushConfig.arbOff;
        arbOn = pushConfig.arbOn;
        armOff = pushConfig.armOff;
        armOn = pushConfig.armOn;
        balance = pushConfig.balance;
        common = pushConfig.common;
        ignOff = pushConfig.ignOff;
        ignOn = pushConfig.ignOn;
        outOff = pushConfig.outOff;
        outOn = pushConfig.outOn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushConfig that = (PushConfig) o;

        // Each field must match, either both null or equal by value. A null and a 0 count as
        // different.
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
        // The last check is negated so that true is returned only when outOn also matches.
        return !(outOn != null ? !outOn.equals(that.outOn) : that.outOn != null);

    }

    @Override
    public int hashCode() {
        // Combines the fields in equals' order with the usual multiplier 31, with null
        // contributing 0, so equal configs hash alike.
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

    public Integer getAlarm() {
        return alarm;
    }

    public void setAlarm(Integer alarm) {
        this.alarm = alarm;
    }

    public Integer getArbOff() {
        return arbOff;
    }

    public void setArbOff(Integer arbOff) {
        this.arbOff = arbOff;
    }

    public Integer getArbOn() {
        return arbOn;
    }

    public void setArbOn(Integer arbOn) {
        this.arbOn = arbOn;
    }

    public Integer getArmOff() {
        return armOff;
    }

    public void setArmOff(Integer armOff) {
        this.armOff = armOff;
    }

    public Integer getArmOn() {
        return armOn;
    }

    public void setArmOn(Integer armOn) {
        this.armOn = armOn;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getCommon() {
        return common;
    }

    public void setCommon(Integer common) {
        this.common = common;
    }

    public Integer getIgnOff() {
        return ignOff;
    }

    public void setIgnOff(Integer ignOff) {
        this.ignOff = ignOff;
    }

    public Integer getIgnOn() {
        return ignOn;
    }

    public void setIgnOn(Integer ignOn) {
        this.ignOn = ignOn;
    }

    public Integer getOutOff() {
        return outOff;
    }

    public void setOutOff(Integer outOff) {
        this.outOff = outOff;
    }

    public Integer getOutOn() {
        return outOn;
    }

    public void setOutOn(Integer outOn) {
        this.outOn = outOn;
    }

    //region [ Parcelable ]

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also records nulls. The order here must match the reads in the Parcel
        // constructor exactly, or the values land in the wrong fields.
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads in the same order writeToParcel wrote. Adding a field means changing both methods
     * together.
     */
    protected PushConfig(Parcel in) {
        this.alarm = (Integer) in.readValue(Integer.class.getClassLoader());
        this.arbOff = (Integer) in.readValue(Integer.class.getClassLoader());
        this.arbOn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.armOff = (Integer) in.readValue(Integer.class.getClassLoader());
        this.armOn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.balance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.common = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ignOff = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ignOn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outOff = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outOn = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild PushConfig objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<PushConfig> CREATOR = new Parcelable.Creator<PushConfig>() {
        public PushConfig createFromParcel(Parcel source) {
            return new PushConfig(source);
        }

        public PushConfig[] newArray(int size) {
            return new PushConfig[size];
        }
    };

    //endregion
}
