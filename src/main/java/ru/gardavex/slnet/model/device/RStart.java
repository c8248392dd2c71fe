/*
 * Remote start state with a single nullable count taken from the JSON field remained. It can be
 * copied, compared by that count and parcelled between Android components.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Remote start state: seconds the engine still runs after a remote start (null when not running).
 */
public class RStart implements Parcelable {

    @SerializedName("remained")
    @Expose
    private Integer remained;

    public RStart() {
    }

    public RStart(Integer remained) {
        this.remained = remained;
    }

    /**
     * A new instance with the same count; Integer is immutable, so the copy shares nothing that
     * can change.
     */
    public RStart copy() {
        return new RStart(remained);
    }

    public Integer getRemained() {
        return remained;
    }

    public void setRemained(Integer remained) {
        this.remained = remained;
    }

    @Override
    public String toString() {
        return "RStart{remained=" + remained + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RStart)) {
            return false;
        }
        RStart rStart = (RStart) o;
        // Equal when both counts are null or both hold the same value, so null and 0 are different
        // states.
        return remained != null ? remained.equals(rStart.remained) : rStart.remained == null;
    }

    @Override
    public int hashCode() {
        return remained != null ? remained.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeInt so that a null count is kept. readValue in the
        // Parcel constructor restores it as null.
        dest.writeValue(this.remained);
    }

    protected RStart(Parcel in) {
        this.remained = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<RStart> CREATOR = new Creator<RStart>() {
        @Override
        public RStart createFromParcel(Parcel source) {
            return new RStart(source);
        }

        @Override
        public RStart[] newArray(int size) {
            return new RStart[size];
        }
    };
}
