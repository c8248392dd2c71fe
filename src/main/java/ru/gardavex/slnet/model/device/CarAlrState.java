/*
 * Stores fourteen nullable alarm flags of a car, each keyed by a string constant. That constant is
 * both its JSON name for Gson and its key for the generic get and set. A flag has three states:
 * true, false, or null when the source did not supply it, and isHijack treats null as false.
 * Updates arrive either one key at a time through set, or in bulk through mergeW5, which
 * overwrites most flags from another state. copy, equals, hashCode and the Parcel code each cover
 * all fourteen flags.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarAlrState implements Parcelable {

    /**
     * These constants are the only keys that get and set recognize. The comparison is exact and
     * case-sensitive, so "Door" or an unknown key reaches no field.
     */
    public static final String ADD_H = "add_h";
    public static final String ADD_L = "add_l";
    public static final String DOOR = "door";
    public static final String HBRAKE = "hbrake";
    public static final String HIJACK = "hijack";
    public static final String HOOD = "hood";
    public static final String IGN = "ign";
    public static final String MOVE = "move";
    public static final String PBRAKE = "pbrake";
    public static final String RUN = "run";
    public static final String SHOCK_H = "shock_h";
    public static final String SHOCK_L = "shock_l";
    public static final String TILT = "tilt";
    public static final String TRUNK = "trunk";

    /**
     * Because each field is a Boolean, a value missing from the JSON leaves the field null rather
     * than false.
     */
    @SerializedName(ADD_H)
    @Expose
    private Boolean addH;

    @SerializedName(ADD_L)
    @Expose
    private Boolean addL;

    @SerializedName(DOOR)
    @Expose
    private Boolean door;

    @SerializedName(HBRAKE)
    @Expose
    private Boolean hbrake;

    @SerializedName(HIJACK)
    @Expose
    private Boolean hijack;

    @SerializedName(HOOD)
    @Expose
    private Boolean hood;

    @SerializedName(RUN)
    @Expose
    private Boolean run;

    @SerializedName(IGN)
    @Expose
    private Boolean ign;

    @SerializedName(MOVE)
    @Expose
    private Boolean move;

    @SerializedName(PBRAKE)
    @Expose
    private Boolean pbrake;

    @SerializedName(SHOCK_H)
    @Expose
    private Boolean shockH;

    @SerializedName(SHOCK_L)
    @Expose
    private Boolean shockL;

    @SerializedName(TILT)
    @Expose
    private Boolean tilt;

    @SerializedName(TRUNK)
    @Expose
    private Boolean trunk;

    /**
     * Leaves every flag null, the state that get reports as unset for every key.
     */
    public CarAlrState() {}

    /**
     * Copies all fourteen fields. Boolean values are immutable, so sharing the references still
     * gives a copy whose flags change independently of the source.
     */
    public CarAlrState copy() {
        CarAlrState newOne = new CarAlrState();
        newOne.addH = this.addH;
        newOne.addL = this.addL;
        newOne.door = this.door;
        newOne.hbrake = this.hbrake;
        newOne.hijack = this.hijack;
        newOne.hood = this.hood;
        newOne.run = this.run;
        newOne.ign = this.ign;
        newOne.move = this.move;
        newOne.pbrake = this.pbrake;
        newOne.shockH = this.shockH;
        newOne.shockL = this.shockL;
        newOne.tilt = this.tilt;
        newOne.trunk = this.trunk;
        return newOne;
    }

    /**
     * Overwrites eleven flags from newState, nulls included, so a null in newState clears the
     * matching flag here. shockH, shockL and tilt are not touched and keep their current values.
     * For example, if this has tilt=true and newState has tilt=false, tilt is still true after the
     * merge. A null newState leaves this object unchanged.
     */
    public void mergeW5(CarAlrState newState) {
        if (newState == null) {
            return;
        }
        this.addH = newState.addH;
        this.addL = newState.addL;
        this.door = newState.door;
        this.hbrake = newState.hbrake;
        this.hijack = newState.hijack;
        this.hood = newState.hood;
        this.run = newState.run;
        this.ign = newState.ign;
        this.move = newState.move;
        this.pbrake = newState.pbrake;
        this.trunk = newState.trunk;
    }

    /**
     * Matches param against the fourteen key constants and assigns value to the matching field. A
     * null or unrecognized param changes nothing and reports nothing, and a null value clears the
     * flag.
     */
    public void set(String param, Boolean value) {
        if (ADD_H.equals(param)) {
            this.addH = value;
        } else if (ADD_L.equals(param)) {
            this.addL = value;
        } else if (DOOR.equals(param)) {
            this.door = value;
        } else if (HBRAKE.equals(param)) {
            this.hbrake = value;
        } else if (HIJACK.equals(param)) {
            this.hijack = value;
        } else if (HOOD.equals(param)) {
            this.hood = value;
        } else if (RUN.equals(param)) {
            this.run = value;
        } else if (IGN.equals(param)) {
            this.ign = value;
        } else if (MOVE.equals(param)) {
            this.move = value;
        } else if (PBRAKE.equals(param)) {
            this.pbrake = value;
        } else if (SHOCK_H.equals(param)) {
            this.shockH = value;
        } else if (SHOCK_L.equals(param)) {
            this.shockL = value;
        } else if (TILT.equals(param)) {
            this.tilt = value;
        } else if (TRUNK.equals(param)) {
            this.trunk = value;
        }
    }

    /**
     * Mirror of set: returns the field named by param. A null result has two meanings: it comes
     * back for an unrecognized key such as "arm" and also for a recognized flag that is unset.
     */
    public Boolean get(String param) {
        if (ADD_H.equals(param)) {
            return this.addH;
        } else if (ADD_L.equals(param)) {
            return this.addL;
        } else if (DOOR.equals(param)) {
            return this.door;
        } else if (HBRAKE.equals(param)) {
            return this.hbrake;
        } else if (HIJACK.equals(param)) {
            return this.hijack;
        } else if (HOOD.equals(param)) {
            return this.hood;
        } else if (RUN.equals(param)) {
            return this.run;
        } else if (IGN.equals(param)) {
            return this.ign;
        } else if (MOVE.equals(param)) {
            return this.move;
        } else if (PBRAKE.equals(param)) {
            return this.pbrake;
        } else if (SHOCK_H.equals(param)) {
            return this.shockH;
        } else if (SHOCK_L.equals(param)) {
            return this.shockL;
        } else if (TILT.equals(param)) {
            return this.tilt;
        } else if (TRUNK.equals(param)) {
            return this.trunk;
        }
        return null;
    }

    /**
     * Null and false both give false; only an explicit true gives true.
     */
    public boolean isHijack() {
        return hijack != null && hijack;
    }

    /**
     * The accessors return the raw Boolean, which may be null. Unboxing a null result into a
     * boolean throws NullPointerException, which isHijack avoids.
     */
    public Boolean getAddH() {
        return addH;
    }

    public void setAddH(Boolean addH) {
        this.addH = addH;
    }

    public Boolean getAddL() {
        return addL;
    }

    public void setAddL(Boolean addL) {
        this.addL = addL;
    }

    public Boolean getDoor() {
        return door;
    }

    public void setDoor(Boolean door) {
        this.door = door;
    }

    public Boolean getHbrake() {
        return hbrake;
    }

    public void setHbrake(Boolean hbrake) {
        this.hbrake = hbrake;
    }

    public Boolean getHijack() {
        return hijack;
    }

    public void setHijack(Boolean hijack) {
        this.hijack = hijack;
    }

    public Boolean getHood() {
        return hood;
    }

    public void setHood(Boolean hood) {
        this.hood = hood;
    }

    public Boolean getRun() {
        return run;
    }

    public void setRun(Boolean run) {
        this.run = run;
    }

    public Boolean getIgn() {
        return ign;
    }

    public void setIgn(Boolean ign) {
        this.ign = ign;
    }

    public Boolean getMove() {
        return move;
    }

    public void setMove(Boolean move) {
        this.move = move;
    }

    public Boolean getPbrake() {
        return pbrake;
    }

    public void setPbrake(Boolean pbrake) {
        this.pbrake = pbrake;
    }

    public Boolean getShockH() {
        return shockH;
    }

    public void setShockH(Boolean shockH) {
        this.shockH = shockH;
    }

    public Boolean getShockL() {
        return shockL;
    }

    public void setShockL(Boolean shockL) {
        this.shockL = shockL;
    }

    public Boolean getTilt() {
        return tilt;
    }

    public void setTilt(Boolean tilt) {
        this.tilt = tilt;
    }

    public Boolean getTrunk() {
        return trunk;
    }

    public void setTrunk(Boolean trunk) {
        this.trunk = trunk;
    }

    /**
     * Lists all fourteen flags and prints null for unset ones. The order here differs from the
     * parcel order and has no effect on anything else.
     */
    @Override
    public String toString() {
        return "CarAlrState{" +
                "addH=" + addH +
                ", addL=" + addL +
                ", run=" + run +
                ", ign=" + ign +
                ", move=" + move +
                ", door=" + door +
                ", hbrake=" + hbrake +
                ", hijack=" + hijack +
                ", hood=" + hood +
                ", pbrake=" + pbrake +
                ", shockH=" + shockH +
                ", shockL=" + shockL +
                ", tilt=" + tilt +
                ", trunk=" + trunk +
                '}';
    }

    /**
     * Uses getClass, so an instance of a subclass never equals a plain CarAlrState. Each flag is
     * compared in a null-safe way: two nulls match, but null and false do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CarAlrState carAlrState = (CarAlrState) o;

        if (addH != null ? !addH.equals(carAlrState.addH) : carAlrState.addH != null) {
            return false;
        }
        if (addL != null ? !addL.equals(carAlrState.addL) : carAlrState.addL != null) {
            return false;
        }
        if (door != null ? !door.equals(carAlrState.door) : carAlrState.door != null) {
            return false;
        }
        if (hbrake != null ? !hbrake.equals(carAlrState.hbrake) : carAlrState.hbrake != null) {
            return false;
        }
        if (hijack != null ? !hijack.equals(carAlrState.hijack) : carAlrState.hijack != null) {
            return false;
        }
        if (hood != null ? !hood.equals(carAlrState.hood) : carAlrState.hood != null) {
            return false;
        }
        if (run != null ? !run.equals(carAlrState.run) : carAlrState.run != null) {
            return false;
        }
        if (ign != null ? !ign.equals(carAlrState.ign) : carAlrState.ign != null) {
            return false;
        }
        if (move != null ? !move.equals(carAlrState.move) : carAlrState.move != null) {
            return false;
        }
        if (pbrake != null ? !pbrake.equals(carAlrState.pbrake) : carAlrState.pbrake != null) {
            return false;
        }
        if (shockH != null ? !shockH.equals(carAlrState.shockH) : carAlrState.shockH != null) {
            return false;
        }
        if (shockL != null ? !shockL.equals(carAlrState.shockL) : carAlrState.shockL != null) {
            return false;
        }
        if (tilt != null ? !tilt.equals(carAlrState.tilt) : carAlrState.tilt != null) {
            return false;
        }
        return trunk != null ? trunk.equals(carAlrState.trunk) : carAlrState.trunk == null;
    }

    @Override
    public int hashCode() {
        // Folds the fourteen flags in order with multiplier 31, and a null flag adds 0.
        // Boolean.hashCode gives 1231 for true and 1237 for false. So an all-null state hashes to
        // 0, while a state with only trunk set to true hashes to 1231, because trunk is folded
        // last and no multiplication follows it.
        int result = addH != null ? addH.hashCode() : 0;
        result = 31 * result + (addL != null ? addL.hashCode() : 0);
        result = 31 * result + (door != null ? door.hashCode() : 0);
        result = 31 * result + (hbrake != null ? hbrake.hashCode() : 0);
        result = 31 * result + (hijack != null ? hijack.hashCode() : 0);
        result = 31 * result + (hood != null ? hood.hashCode() : 0);
        result = 31 * result + (run != null ? run.hashCode() : 0);
        result = 31 * result + (ign != null ? ign.hashCode() : 0);
        result = 31 * result + (move != null ? move.hashCode() : 0);
        result = 31 * result + (pbrake != null ? pbrake.hashCode() : 0);
        result = 31 * result + (shockH != null ? shockH.hashCode() : 0);
        result = 31 * result + (shockL != null ? shockL.hashCode() : 0);
        result = 31 * result + (tilt != null ? tilt.hashCode() : 0);
        result = 31 * result + (trunk != null ? trunk.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null flags survive the round trip. The Parcel
     * constructor reads the fourteen values in exactly this order, so any reordering or added flag
     * must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.addH);
        dest.writeValue(this.addL);
        dest.writeValue(this.door);
        dest.writeValue(this.hbrake);
        dest.writeValue(this.hijack);
        dest.writeValue(this.hood);
        dest.writeValue(this.run);
        dest.writeValue(this.ign);
        dest.writeValue(this.move);
        dest.writeValue(this.pbrake);
        dest.writeValue(this.shockH);
        dest.writeValue(this.shockL);
        dest.writeValue(this.tilt);
        dest.writeValue(this.trunk);
    }

    /**
     * Rebuilds the flags in write order; each readValue yields a Boolean or null, matching what
     * writeToParcel wrote.
     */
    protected CarAlrState(Parcel in) {
        this.addH = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.addL = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.door = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hbrake = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hijack = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hood = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.run = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ign = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.move = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.pbrake = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.shockH = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.shockL = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.tilt = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.trunk = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field; createFromParcel
     * hands off to the protected Parcel constructor.
     */
    public static final Creator<CarAlrState> CREATOR = new Creator<CarAlrState>() {
        @Override
        public CarAlrState createFromParcel(Parcel source) {
            return new CarAlrState(source);
        }

        @Override
        public CarAlrState[] newArray(int size) {
            return new CarAlrState[size];
        }
    };
}
