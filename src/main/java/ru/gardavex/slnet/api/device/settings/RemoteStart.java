/*
 * Carries the remote start settings of a device as five nullable integers that Gson fills from the
 * annotated JSON keys. Instances travel between Android components as a Parcelable, and copy lets
 * one instance be edited while another keeps the earlier state. equals and hashCode cover all five
 * fields, with null equal only to null, so an edited copy can be compared with the original to see
 * whether anything changed. The parcel write order and read order must match field by field.
 */
package ru.gardavex.slnet.api.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RemoteStart implements Parcelable {
    public static final String WARM_UP = "warm_up";
    public static final String PERIOD_START = "period_start";
    public static final String TEMP_START = "temp_start";
    public static final String CLOCK_START = "clock_start";
    public static final String IS_EXIST = "is_exist";

    /**
     * Encoding of the is_exist field, read back by isExist.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    @SerializedName(WARM_UP)
    private Integer warmUp;
    @SerializedName(PERIOD_START)
    private Integer periodStart;
    @SerializedName(TEMP_START)
    private Integer tempStart;
    @SerializedName(CLOCK_START)
    private Integer clockStart;
    @SerializedName(IS_EXIST)
    private Integer exist;

    /**
     * The empty constructor leaves every field null; copy starts from it and then fills each
     * field.
     */
    public RemoteStart() {
    }

    /**
     * A shallow copy is enough because Integer values are immutable, so the setters on the copy
     * never affect this instance.
     */
    public RemoteStart copy() {
        final RemoteStart copy = new RemoteStart();
        copy.warmUp = warmUp;
        copy.periodStart = periodStart;
        copy.tempStart = tempStart;
        copy.clockStart = clockStart;
        copy.exist = exist;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof RemoteStart) {
            final RemoteStart that = (RemoteStart) o;

            if (clockStart != null ? !clockStart.equals(that.clockStart) : that.clockStart != null)
                return false;
            if (exist != null ? !exist.equals(that.exist) : that.exist != null) return false;
            if (periodStart != null ? !periodStart.equals(that.periodStart) : that.periodStart != null)
                return false;
            if (tempStart != null ? !tempStart.equals(that.tempStart) : that.tempStart != null)
                return false;
            if (warmUp != null ? !warmUp.equals(that.warmUp) : that.warmUp != null) return false;

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same five fields that equals compares, with null counted as 0, so equal
        // objects give equal hashes; e.g. warmUp 1 with all others null gives 1·31^4 = 923521.
        int result = warmUp != null ? warmUp.hashCode() : 0;
        result = 31 * result + (periodStart != null ? periodStart.hashCode() : 0);
        result = 31 * result + (tempStart != null ? tempStart.hashCode() : 0);
        result = 31 * result + (clockStart != null ? clockStart.hashCode() : 0);
        result = 31 * result + (exist != null ? exist.hashCode() : 0);
        return result;
    }

    public void setWarmUp(Integer warmUp) {
        this.warmUp = warmUp;
    }

    public void setPeriodStart(Integer periodStart) {
        this.periodStart = periodStart;
    }

    public void setTempStart(Integer tempStart) {
        this.tempStart = tempStart;
    }

    public void setClockStart(Integer clockStart) {
        this.clockStart = clockStart;
    }

    public void setExist(Integer exist) {
        this.exist = exist;
    }

    public Integer getWarmUp() {
        return warmUp;
    }

    public Integer getPeriodStart() {
        return periodStart;
    }

    public Integer getTempStart() {
        return tempStart;
    }

    public Integer getClockStart() {
        return clockStart;
    }

    public Integer getExist() {
        return exist;
    }

    /**
     * Three-valued: null when the key was absent, otherwise true only for TRUE, so a stored 2
     * reads as false, just like 0.
     */
    public Boolean isExist() {
        return exist == null ? null : exist == TRUE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields survive the round trip; this order
     * must match the private Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.warmUp);
        dest.writeValue(this.periodStart);
        dest.writeValue(this.tempStart);
        dest.writeValue(this.clockStart);
        dest.writeValue(this.exist);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; reordering either side would
     * shift values into the wrong fields.
     */
    private RemoteStart(Parcel in) {
        this.warmUp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.periodStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tempStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.clockStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.exist = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The factory Android's Parcel mechanism uses to rebuild single instances and arrays of this
     * class.
     */
    public static final Parcelable.Creator<RemoteStart> CREATOR = new Parcelable.Creator<RemoteStart>() {
        public RemoteStart createFromParcel(Parcel source) {
            return new RemoteStart(source);
        }

        public RemoteStart[] newArray(int size) {
            return new RemoteStart[size];
        }
    };
}
