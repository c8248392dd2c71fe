/*
 * Holds three nullable integer sensitivity settings, which Gson reads from the JSON keys
 * shock_light, shock_heavy and tilt_sens, and which Android can pass between components as a
 * Parcelable. Null means the value is unset, and equals, hashCode, copy and the parcel round trip
 * all keep null apart from 0. writeToParcel and the private Parcel constructor must use the same
 * field order, because the parcel carries values without names.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShockSens implements Parcelable {

    private static final String SHOCK_LIGHT = "shock_light";
    private static final String SHOCK_HEAVY = "shock_heavy";
    private static final String TILT_SENS = "tilt_sens";

    @SerializedName(SHOCK_LIGHT)
    private Integer shockLight;

    @SerializedName(SHOCK_HEAVY)
    private Integer shockHeavy;

    @SerializedName(TILT_SENS)
    private Integer tiltSens;

    public ShockSens() {
    }

    /**
     * Returns a shallow copy; since Integer is immutable, calling a setter on the copy never
     * changes the original.
     */
    public ShockSens copy() {
        ShockSens copy = new ShockSens();
        copy.shockLight = shockLight;
        copy.shockHeavy = shockHeavy;
        copy.tiltSens = tiltSens;
        return copy;
    }

    @Override
    public String toString() {
        return "ShockSens{" +
                "shockLight=" + shockLight +
                ", shockHeavy=" + shockHeavy +
                ", tiltSens=" + tiltSens +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShockSens)) return false;

        ShockSens shockSens = (ShockSens) o;

        // Two nulls count as equal, and null against a number counts as different, so shock_heavy
        // unset is not equal to shock_heavy 0.
        if (shockHeavy != null ? !shockHeavy.equals(shockSens.shockHeavy) : shockSens.shockHeavy != null)
            return false;
        if (shockLight != null ? !shockLight.equals(shockSens.shockLight) : shockSens.shockLight != null)
            return false;
        return tiltSens != null ? tiltSens.equals(shockSens.tiltSens) : shockSens.tiltSens == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with null counted as 0; for shockLight 2,
        // shockHeavy null and tiltSens 1 the result is (2*31+0)*31+1 = 1923.
        int result = shockLight != null ? shockLight.hashCode() : 0;
        result = 31 * result + (shockHeavy != null ? shockHeavy.hashCode() : 0);
        result = 31 * result + (tiltSens != null ? tiltSens.hashCode() : 0);
        return result;
    }

    public void setShockLight(Integer shockLight) {
        this.shockLight = shockLight;
    }

    public void setShockHeavy(Integer shockHeavy) {
        this.shockHeavy = shockHeavy;
    }

    public void setTiltSens(Integer tiltSens) {
        this.tiltSens = tiltSens;
    }

    public Integer getShockLight() {
        return shockLight;
    }

    public Integer getShockHeavy() {
        return shockHeavy;
    }

    public Integer getTiltSens() {
        return tiltSens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores each value's type along with it, so a null field is read back as null,
        // not 0.
        dest.writeValue(this.shockLight);
        dest.writeValue(this.shockHeavy);
        dest.writeValue(this.tiltSens);
    }

    private ShockSens(Parcel in) {
        // Must read in exactly the order written; swapping two lines would silently swap the
        // settings.
        this.shockLight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shockHeavy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tiltSens = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShockSens> CREATOR = new Parcelable.Creator<ShockSens>() {
        @Override
        public ShockSens createFromParcel(Parcel source) {
            return new ShockSens(source);
        }

        @Override
        public ShockSens[] newArray(int size) {
            return new ShockSens[size];
        }
    };
}
