/*
 * Holds five optional remote-start values, each null when unknown. They are converted from a reply
 * JSON object, back to JSON for a request body, and through an Android `Parcel`. Null means absent
 * in both JSON directions: the JSON constructor leaves missing keys null and `toJSON` omits null
 * fields. The existence flag travels in JSON as the integer 1 or 0 but is kept as a `Boolean`.
 * `equals`, `hashCode`, `copy` and the parcel methods all cover the same five fields.
 */
package ru.gardavex.backend.api.device.settings.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteStart implements Parcelable {

    public static final String WARM_UP = "warm_up";
    public static final String PERIOD_START = "period_start";
    public static final String TEMP_START = "temp_start";
    public static final String CLOCK_START = "clock_start";
    public static final String IS_EXIST = "is_exist";

    /**
     * Parcelable requires this static `CREATOR`. It rebuilds instances through the private
     * `Parcel` constructor below.
     */
    public static final Parcelable.Creator<RemoteStart> CREATOR = new Parcelable.Creator<RemoteStart>() {
        @Override
        public RemoteStart createFromParcel(Parcel source) {
            return new RemoteStart(source);
        }

        @Override
        public RemoteStart[] newArray(int size) {
            return new RemoteStart[size];
        }
    };
    /**
     * All fields are boxed so that null can stand for a value that was never sent or received.
     */
    private Integer warmUp;
    private Integer periodStart;
    private Integer tempStart;
    private Integer clockStart;
    private Boolean exist;

    /**
     * Leaves every field null. `copy` uses it, as can code that fills a body through the setters.
     */
    public RemoteStart() {
    }

    /**
     * A null object leaves all fields null. A present key with a non-integer value throws
     * `JSONException` to the caller.
     */
    public RemoteStart(JSONObject result) throws JSONException {
        if (result != null) {
            this.warmUp = (result.has(WARM_UP)) ? Integer.valueOf(result.getInt(WARM_UP)) : null;
            this.periodStart = (result.has(PERIOD_START)) ? Integer.valueOf(result.getInt(PERIOD_START)) : null;
            this.tempStart = (result.has(TEMP_START)) ? Integer.valueOf(result.getInt(TEMP_START)) : null;
            this.clockStart = (result.has(CLOCK_START)) ? Integer.valueOf(result.getInt(CLOCK_START)) : null;
            // The flag is read as an int and mapped by `parseBool`. A present value of 2 ends up
            // null, the same as a missing key.
            this.exist = (result.has(IS_EXIST)) ? parseBool(result.getInt(IS_EXIST)) : null;
        }
    }

    /**
     * Maps 1 to true and 0 to false. Any other number maps to null.
     */
    private Boolean parseBool(int anInt) {
        Boolean result = null;
        if (anInt == 1) {
            result = true;
        } else if (anInt == 0) {
            result = false;
        }
        return result;
    }

    /**
     * Assigning the boxed values is enough for an independent copy, because `Integer` and
     * `Boolean` are immutable.
     */
    public RemoteStart copy() {
        RemoteStart result = new RemoteStart();
        result.warmUp = this.warmUp;
        result.periodStart = this.periodStart;
        result.tempStart = this.tempStart;
        result.clockStart = this.clockStart;
        result.exist = this.exist;
        return result;
    }

    /**
     * Null fields are skipped, so only known values are sent. The flag is written as 1 or 0 so
     * that `parseBool` reads it back. For example, warmUp 10 and exist true give
     * {"warm_up":10,"is_exist":1}.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (this.warmUp != null) {
            result.put(WARM_UP, this.warmUp);
        }
        if (this.periodStart != null) {
            result.put(PERIOD_START, this.periodStart);
        }
        if (this.tempStart != null) {
            result.put(TEMP_START, this.tempStart);
        }
        if (this.clockStart != null) {
            result.put(CLOCK_START, this.clockStart);
        }
        if (this.exist != null) {
            result.put(IS_EXIST, this.exist ? 1 : 0);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when all five fields match, with null equal only to null.
        // `result` only matters for the same-reference case.
        boolean result = true;
        if (this != o) {
            if (o instanceof RemoteStart) {
                RemoteStart that = (RemoteStart) o;
                if (clockStart != null ? !clockStart.equals(that.clockStart) : that.clockStart != null) {
                    return false;
                }
                if (exist != null ? !exist.equals(that.exist) : that.exist != null) {
                    return false;
                }
                if (periodStart != null ? !periodStart.equals(that.periodStart) : that.periodStart != null) {
                    return false;
                }
                if (tempStart != null ? !tempStart.equals(that.tempStart) : that.tempStart != null) {
                    return false;
                }
                if (warmUp != null ? !warmUp.equals(that.warmUp) : that.warmUp != null) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result;
        result = warmUp != null ? warmUp.hashCode() : 0;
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

    public void setExist(Boolean exist) {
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

    public Boolean getExist() {
        return exist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.warmUp);
        dest.writeValue(this.periodStart);
        dest.writeValue(this.tempStart);
        dest.writeValue(this.clockStart);
        dest.writeValue(this.exist);
    }

    /**
     * Reads the values in exactly the order `writeToParcel` wrote them. Changing either order
     * alone mixes up the fields.
     */
    private RemoteStart(Parcel in) {
        this.warmUp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.periodStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tempStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.clockStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.exist = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
