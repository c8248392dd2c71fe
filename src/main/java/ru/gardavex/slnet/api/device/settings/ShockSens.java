/*
 * Carries the shock and tilt sensor settings of a device as three nullable integers that Gson
 * fills from the annotated JSON keys. Instances travel between Android components as a Parcelable
 * and can be duplicated with copy. An edited copy can then be compared with the original through
 * equals, which treats two nulls as equal and a null as unequal to any value.
 */
package ru.gardavex.slnet.api.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShockSens implements Parcelable {
    public static final String SHOCK_LIGHT = "shock_light";
    public static final String SHOCK_HEAVY = "shock_heavy";
    public static final String TILT_SENS = "tilt_sens";

    @SerializedName(SHOCK_LIGHT)
    private Integer shockLight;
    @SerializedName(SHOCK_HEAVY)
    private Integer shockHeavy;
    @SerializedName(TILT_SENS)
    private Integer tiltSens;

    public ShockSens() {
    }

    /**
     * A shallow copy is enough because Integer is immutable; changes made through the copy's
     * setters leave this object untouched.
     */
    public ShockSens copy() {
        final ShockSens copy = new ShockSens();
        copy.shockLight = shockLight;
        copy.shockHeavy = shockHeavy;
        copy.tiltSens = tiltSens;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ShockSens) {
            final ShockSens shockSens = (ShockSens) o;

            if (shockHeavy != null ? !shockHeavy.equals(shockSens.shockHeavy) : shockSens.shockHeavy != null)
                return false;
            if (shockLight != null ? !shockLight.equals(shockSens.shockLight) : shockSens.shockLight != null)
                return false;
            if (tiltSens != null ? !tiltSens.equals(shockSens.tiltSens) : shockSens.tiltSens != null)
                return false;

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals checks, with null counted as 0; e.g.
        // shockLight 2, shockHeavy 3 and a null tiltSens give (2·31+3)·31 = 2015.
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

    /**
     * This order must match the Parcel constructor; writeValue records each value's type, so nulls
     * are kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.shockLight);
        dest.writeValue(this.shockHeavy);
        dest.writeValue(this.tiltSens);
    }

    /**
     * Reads in the order writeToParcel wrote them: light, then heavy, then tilt.
     */
    private ShockSens(Parcel in) {
        this.shockLight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shockHeavy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tiltSens = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShockSens> CREATOR = new Parcelable.Creator<ShockSens>() {
        public ShockSens createFromParcel(Parcel source) {
            return new ShockSens(source);
        }

        public ShockSens[] newArray(int size) {
            return new ShockSens[size];
        }
    };
}
