/*
 * Serializable device summary that Gson fills from the JSON keys declared as constants. The
 * hasAlarms and online flags are nullable bytes, and the hasAlarms() and isOnline() helpers read
 * them as true only when they equal 1. Equality and hashing cover all seven fields, including
 * activity, which the six-argument constructor leaves null.
 */
package ru.gardavex.slnet.api.user.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class DeviceBrief implements Serializable {

    public static final String TAG = "DeviceBrief";

    /**
     * JSON key names used by the SerializedName annotations below, and public to other classes.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String NAME = "name";
    public static final String TEL = "tel";
    public static final String HAS_ALARMS = "has_alarms";
    public static final String TYPE_NAME = "typename";
    public static final String ONLINE = "online";
    public static final String ACTIVITY = "activity";

    /**
     * Wire values for the byte flags; any value other than 1, including 0 or null, reads as false
     * in the helper methods.
     */
    public static final byte FALSE = 0;
    public static final byte TRUE = 1;

    @SerializedName(DEVICE_ID)
    protected Long deviceId;
    @SerializedName(NAME)
    protected String name;
    @SerializedName(TEL)
    protected String tel;
    @SerializedName(HAS_ALARMS)
    protected Byte hasAlarms;
    @SerializedName(TYPE_NAME)
    protected String typeName;
    @SerializedName(ONLINE)
    protected Byte online;
    /**
     * Parsed by Gson's date handling, so the accepted format depends on how the Gson instance is
     * configured.
     */
    @SerializedName(ACTIVITY)
    protected Date activity;

    /**
     * Leaves every field null until Gson or the setters fill them.
     */
    public DeviceBrief() {
    }

    /**
     * Sets every field except activity, which stays null until setActivity or deserialization sets
     * it.
     */
    public DeviceBrief(Long deviceId, String name, String tel, Byte hasAlarms, String typeName, Byte online) {
        this.deviceId = deviceId;
        this.name = name;
        this.tel = tel;
        this.hasAlarms = hasAlarms;
        this.typeName = typeName;
        this.online = online;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a DeviceBriefShared equal a DeviceBrief with the same field values,
        // since the subclass adds nothing.
        if (!(o instanceof DeviceBrief)) return false;

        DeviceBrief that = (DeviceBrief) o;

        // Each field is compared null-safely: two nulls match, but a null and a value do not.
        if (activity != null ? !activity.equals(that.activity) : that.activity != null)
            return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;
        if (hasAlarms != null ? !hasAlarms.equals(that.hasAlarms) : that.hasAlarms != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (tel != null ? !tel.equals(that.tel) : that.tel != null) return false;
        if (online != null ? !online.equals(that.online) : that.online != null)
            return false;
        if (typeName != null ? !typeName.equals(that.typeName) : that.typeName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, using a multiplier of 31, so equal
        // objects hash alike; a null field adds 0, and with all fields null the result is 0.
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (tel != null ? tel.hashCode() : 0);
        result = 31 * result + (hasAlarms != null ? hasAlarms.hashCode() : 0);
        result = 31 * result + (typeName != null ? typeName.hashCode() : 0);
        result = 31 * result + (online != null ? online.hashCode() : 0);
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceBrief{" +
                "deviceId=" + deviceId +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", hasAlarms=" + hasAlarms +
                ", typeName='" + typeName + '\'' +
                ", online=" + online +
                ", activity=" + activity +
                '}';
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setHasAlarms(Byte hasAlarms) {
        this.hasAlarms = hasAlarms;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setOnline(Byte online) {
        this.online = online;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public Byte getHasAlarms() {
        return hasAlarms;
    }

    public String getTypeName() {
        return typeName;
    }

    public Byte getOnline() {
        return online;
    }

    public Date getActivity() {
        return activity;
    }

    public void setActivity(Date activity) {
        this.activity = activity;
    }

    /**
     * A null flag yields false; the Byte is unboxed only after the null check, so no
     * NullPointerException is possible here.
     */
    public boolean hasAlarms() {
        return hasAlarms != null && hasAlarms == TRUE;
    }

    /**
     * Same rule as hasAlarms: online is true only for the value 1.
     */
    public boolean isOnline() {
        return online != null && online == TRUE;
    }
}
