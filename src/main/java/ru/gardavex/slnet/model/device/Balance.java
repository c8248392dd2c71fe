/*
 * Holds the two SIM records a device reports under the JSON keys "active" and "standby". Gson
 * reads them, and the Parcelable code lets the object pass between Android components. Either
 * field may be null, and copy, equals, hashCode and the parcel code all accept null as a legal
 * value.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balance implements Parcelable {

    @SerializedName("active")
    @Expose
    private Sim active;

    @SerializedName("standby")
    @Expose
    private Sim standby;

    public Balance() {
    }

    /**
     * Builds a new Balance whose non-null fields come from Sim.copy, so later setter calls on the
     * copy do not replace the original's references. Null fields stay null.
     */
    public Balance copy() {
        Balance newOne = new Balance();
        newOne.active = this.active != null ? this.active.copy() : null;
        newOne.standby = this.standby != null ? this.standby.copy() : null;
        return newOne;
    }

    public Balance(Sim active) {
        this.active = active;
    }

    public Balance(Sim active, Sim standby) {
        this.active = active;
        this.standby = standby;
    }

    public Sim getActive() {
        return active;
    }

    public void setActive(Sim active) {
        this.active = active;
    }

    public Sim getStandby() {
        return standby;
    }

    public void setStandby(Sim standby) {
        this.standby = standby;
    }

    @Override
    public String toString() {
        return "Balance{" +
                "active=" + active +
                ", standby=" + standby +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This is an instanceof test rather than a class check, so an instance of a subclass can
        // compare equal to a Balance.
        if (!(o instanceof Balance)) {
            return false;
        }

        Balance balance = (Balance) o;

        if (active != null ? !active.equals(balance.active) : balance.active != null) {
            return false;
        }
        return standby != null ? standby.equals(balance.standby) : balance.standby == null;

    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so a Balance with both fields null hashes to 0. This matches
        // equals, which treats two nulls as equal.
        int result = active != null ? active.hashCode() : 0;
        result = 31 * result + (standby != null ? standby.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Active is written first, then standby. The Parcel constructor reads in this same order, and
     * any mismatch would swap the two records.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.active, flags);
        dest.writeParcelable(this.standby, flags);
    }

    protected Balance(Parcel in) {
        this.active = in.readParcelable(Sim.class.getClassLoader());
        this.standby = in.readParcelable(Sim.class.getClassLoader());
    }

    public static final Creator<Balance> CREATOR = new Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
