/*
 * Holds three optional shock and tilt sensor values, each null when unknown. They are converted
 * from a reply JSON object, back to JSON for a request body, and through an Android `Parcel`. The
 * JSON constructor leaves missing keys null and `toJSON` skips null fields, so only known values
 * are sent. `equals`, `hashCode`, `copy` and the parcel methods all use the same three fields.
 */
package ru.gardavex.backend.api.device.settings.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShockSens implements Parcelable {

    public static final String SHOCK_LIGHT = "shock_light";
    public static final String SHOCK_HEAVY = "shock_heavy";
    public static final String TILT_SENS = "tilt_sens";

    /**
     * Parcelable requires this static `CREATOR`. It builds instances through the private `Parcel`
     * constructor.
     */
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
    /**
     * Boxed so that null can mean the value was not present.
     */
    private Integer shockLight;
    private Integer shockHeavy;
    private Integer tiltSens;

    public ShockSens() {
    }

    /**
     * A null object leaves all fields null. A present key that can't be read as an int throws
     * `JSONException` to the caller.
     */
    public ShockSens(JSONObject result) throws JSONException {
        if (result != null) {
            this.shockLight = (result.has(SHOCK_LIGHT)) ? Integer.valueOf(result.getInt(SHOCK_LIGHT)) : null;
            this.shockHeavy = (result.has(SHOCK_HEAVY)) ? Integer.valueOf(result.getInt(SHOCK_HEAVY)) : null;
            this.tiltSens = (result.has(TILT_SENS)) ? Integer.valueOf(result.getInt(TILT_SENS)) : null;
        }
    }

    /**
     * Copying the immutable boxed values gives an independent instance whose setters don't affect
     * this one.
     */
    public ShockSens copy() {
        ShockSens result = new ShockSens();
        result.shockLight = this.shockLight;
        result.shockHeavy = this.shockHeavy;
        result.tiltSens = this.tiltSens;
        return result;
    }

    /**
     * Each null field is left out. For example, shockLight 5, shockHeavy null and tiltSens 2 give
     * {"shock_light":5,"tilt_sens":2}.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (this.shockLight != null) {
            result.put(SHOCK_LIGHT, this.shockLight);
        }
        if (this.shockHeavy != null) {
            result.put(SHOCK_HEAVY, this.shockHeavy);
        }
        if (this.tiltSens != null) {
            result.put(TILT_SENS, this.tiltSens);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o instanceof ShockSens) {
                ShockSens that = (ShockSens) o;
                if (shockHeavy != null ? !shockHeavy.equals(that.shockHeavy) : that.shockHeavy != null) {
                    return false;
                }
                if (shockLight != null ? !shockLight.equals(that.shockLight) : that.shockLight != null) {
                    return false;
                }
                if (tiltSens != null ? !tiltSens.equals(that.tiltSens) : that.tiltSens != null) {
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
        result = shockLight != null ? shockLight.hashCode() : 0;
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
        dest.writeValue(this.shockLight);
        dest.writeValue(this.shockHeavy);
        dest.writeValue(this.tiltSens);
    }

    /**
     * Reads the values back in the order `writeToParcel` wrote them.
     */
    private ShockSens(Parcel in) {
        this.shockLight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shockHeavy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tiltSens = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
