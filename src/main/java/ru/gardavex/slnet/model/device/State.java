/*
 * Holds a device's last reported state as Gson reads it from JSON under the annotated keys, with
 * scalar readings plus nested balance, carState, carAlrState, position and rStart objects. The
 * online, hijack, valet, ignition and arm flags are worked out on demand from status and the
 * nested car objects, and a missing object or value makes the flag false. A State can be
 * duplicated with copy() and compared field by field. It travels between Android components as a
 * Parcelable, so writeToParcel and the Parcel constructor must read and write the fields in the
 * same order.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State implements Parcelable {
    private static final String TAG = "State";
    /**
     * Status codes that isOnline compares against; any other value, including STATUS_OFFLINE or
     * null, reads as not online.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    //device state
    private static final String PHONE = "phone";
    private static final String SN = "sn";
    private static final String IMEI = "imei";

    private static final String BATTERY = "battery";
    private static final String CTEMP = "ctemp";
    private static final String ETEMP = "etemp";
    private static final String R_START = "r_start";
    private static final String GSM_LVL = "gsm_lvl";
    private static final String GPS_LVL = "gps_lvl";
    private static final String MAYAK_TEMP = "mayak_temp";
    private static final String MON_TYPE = "mon_type";
    private static final String TS_ACTIVITY = "ts_activity";
    private static final String BALANCE = "balance";
    private static final String CAR_STATE = "car_state";
    private static final String CAR_ALR_STATE = "car_alr_state";
    private static final String POSITION = "position";
    private static final String STATUS = "status";

    private static final String FW_VERSION = "fw_version";

    @SerializedName(BATTERY)
    @Expose
    String battery;
    @SerializedName(CTEMP)
    @Expose
    Integer ctemp;
    @SerializedName(ETEMP)
    @Expose
    Integer etemp;
    @SerializedName(GSM_LVL)
    @Expose
    Integer gsmLvl;
    @SerializedName(GPS_LVL)
    @Expose
    Integer gpsLvl;
    @SerializedName(MAYAK_TEMP)
    @Expose
    Integer mayakTemp;
    @SerializedName(MON_TYPE)
    @Expose
    Integer monType;
    @SerializedName(STATUS)
    @Expose
    Integer status;
    @SerializedName(TS_ACTIVITY)
    @Expose
    Integer tsActivity;

    /**
     * Nested objects stay null when the JSON has no such key, which is why every derived flag
     * below checks them for null first.
     */
    @Expose
    @SerializedName(BALANCE)
    Balance balance;
    @Expose
    @SerializedName(CAR_STATE)
    CarState carState;
    @Expose
    @SerializedName(CAR_ALR_STATE)
    CarAlrState carAlrState;
    @Expose
    @SerializedName(POSITION)
    Position position;
    @Expose
    @SerializedName(R_START)
    RStart rStart;

    public State() {
    }

    /**
     * The null check must come first, because comparing a null Integer to an int unboxes it and
     * throws; status 1 gives true, 2 or null gives false.
     */
    public boolean isOnline() {
        return status != null && status == STATUS_ONLINE;
    }


    /**
     * Either source alone is enough; carAlrState is only asked when carState is missing or does
     * not report a hijack.
     */
    public boolean isHijack() {
        return (carState != null && carState.isHijack()) || (carAlrState != null && carAlrState.isHijack());
    }

    /**
     * The value is a nullable Boolean, so null is checked before unboxing and a null value counts
     * as false; isEngineOn and isArmed follow the same pattern.
     */
    public boolean isServiced() {
        return carState != null && carState.getValet() != null && carState.getValet();
    }

    public boolean isEngineOn() {
        return carState != null && carState.getIgn() != null && carState.getIgn();
    }

    public boolean isArmed() {
        return carState != null && carState.getArm() != null && carState.getArm();
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public CarAlrState getCarAlrState() {
        return carAlrState;
    }

    public void setCarAlrState(CarAlrState carAlrState) {
        this.carAlrState = carAlrState;
    }

    public CarState getCarState() {
        return carState;
    }

    public void setCarState(CarState carState) {
        this.carState = carState;
    }

    public Integer getCtemp() {
        return ctemp;
    }

    public void setCtemp(Integer ctemp) {
        this.ctemp = ctemp;
    }

    public Integer getEtemp() {
        return etemp;
    }

    public void setEtemp(Integer etemp) {
        this.etemp = etemp;
    }

    public Integer getGpsLvl() {
        return gpsLvl;
    }

    public void setGpsLvl(Integer gpsLvl) {
        this.gpsLvl = gpsLvl;
    }

    public Integer getGsmLvl() {
        return gsmLvl;
    }

    public void setGsmLvl(Integer gsmLvl) {
        this.gsmLvl = gsmLvl;
    }

    public Integer getMayakTemp() {
        return mayakTemp;
    }

    public void setMayakTemp(Integer mayakTemp) {
        this.mayakTemp = mayakTemp;
    }

    public Integer getMonType() {
        return monType;
    }

    public void setMonType(Integer monType) {
        this.monType = monType;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTsActivity() {
        return tsActivity;
    }

    public void setTsActivity(Integer tsActivity) {
        this.tsActivity = tsActivity;
    }

    public RStart getRStart() {
        return rStart;
    }

    public void setRStart(RStart rStart) {
        this.rStart = rStart;
    }

    @Override
    public String toString() {
        return "State{" +
                ", status=" + status +
                ", battery='" + battery + '\'' +
                ", ctemp=" + ctemp +
                ", etemp=" + etemp +
                ", gsmLvl=" + gsmLvl +
                ", gpsLvl=" + gpsLvl +
                ", mayakTemp=" + mayakTemp +
                ", monType=" + monType +
                ", tsActivity=" + tsActivity +
                "\n, balance=" + balance +
                "\n, carState=" + carState +
                "\n, carAlrState=" + carAlrState +
                "\n, position=" + position +
                "\n, rStart=" + rStart +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // getClass() rather than instanceof means a subclass instance never equals a plain State;
        // the 14 fields that are parcelled are compared, and two nulls count as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        State state = (State) o;

        if (balance != null ? !balance.equals(state.balance) : state.balance != null)
            return false;
        if (battery != null ? !battery.equals(state.battery) : state.battery != null) return false;
        if (carAlrState != null ? !carAlrState.equals(state.carAlrState) : state.carAlrState != null)
            return false;
        if (carState != null ? !carState.equals(state.carState) : state.carState != null)
            return false;
        if (ctemp != null ? !ctemp.equals(state.ctemp) : state.ctemp != null) return false;
        if (etemp != null ? !etemp.equals(state.etemp) : state.etemp != null) return false;
        if (gpsLvl != null ? !gpsLvl.equals(state.gpsLvl) : state.gpsLvl != null) return false;
        if (gsmLvl != null ? !gsmLvl.equals(state.gsmLvl) : state.gsmLvl != null) return false;
        if (mayakTemp != null ? !mayakTemp.equals(state.mayakTemp) : state.mayakTemp != null)
            return false;
        if (monType != null ? !monType.equals(state.monType) : state.monType != null) return false;
        if (position != null ? !position.equals(state.position) : state.position != null)
            return false;
        if (status != null ? !status.equals(state.status) : state.status != null) return false;
        if (tsActivity != null ? !tsActivity.equals(state.tsActivity) : state.tsActivity != null)
            return false;
        return rStart != null ? rStart.equals(state.rStart) : state.rStart == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal states hash equally; null fields add 0. With
        // only status set to 1, the result is 1 after the status step, then 31 and 961 after
        // tsActivity and rStart.
        int result = balance != null ? balance.hashCode() : 0;
        result = 31 * result + (battery != null ? battery.hashCode() : 0);
        result = 31 * result + (carAlrState != null ? carAlrState.hashCode() : 0);
        result = 31 * result + (carState != null ? carState.hashCode() : 0);
        result = 31 * result + (ctemp != null ? ctemp.hashCode() : 0);
        result = 31 * result + (etemp != null ? etemp.hashCode() : 0);
        result = 31 * result + (gpsLvl != null ? gpsLvl.hashCode() : 0);
        result = 31 * result + (gsmLvl != null ? gsmLvl.hashCode() : 0);
        result = 31 * result + (mayakTemp != null ? mayakTemp.hashCode() : 0);
        result = 31 * result + (monType != null ? monType.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (tsActivity != null ? tsActivity.hashCode() : 0);
        result = 31 * result + (rStart != null ? rStart.hashCode() : 0);
        return result;
    }

    /**
     * balance, carAlrState, carState and position go through their own copy() methods. Strings and
     * Integers are immutable, so sharing them is harmless. rStart is assigned by reference, so the
     * copy and the original share that object.
     */
    public State copy() {
        State state = new State();
        state.balance = this.balance != null ? balance.copy() : null;
        state.battery = this.battery;
        state.carAlrState = this.carAlrState != null ? carAlrState.copy() : null;
        state.carState = this.carState != null ? carState.copy() : null;
        state.ctemp = ctemp;
        state.etemp = etemp;
        state.gpsLvl = gpsLvl;
        state.gsmLvl = gsmLvl;
        state.mayakTemp = mayakTemp;
        state.monType = monType;
        state.position = this.position != null ? this.position.copy() : null;
        state.status = status;
        state.tsActivity = tsActivity;
        state.rStart = rStart;
        return state;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back. Integers use
        // writeValue, which records a type tag so a null comes back as null. Nested objects use
        // writeParcelable, which also accepts null.
        dest.writeParcelable(this.balance, flags);
        dest.writeString(this.battery);
        dest.writeParcelable(this.carAlrState, flags);
        dest.writeParcelable(this.carState, flags);
        dest.writeValue(this.ctemp);
        dest.writeValue(this.etemp);
        dest.writeValue(this.gpsLvl);
        dest.writeValue(this.gsmLvl);
        dest.writeValue(this.mayakTemp);
        dest.writeValue(this.monType);
        dest.writeParcelable(this.position, flags);
        dest.writeValue(this.status);
        dest.writeValue(this.tsActivity);
        dest.writeParcelable(this.rStart, flags);
    }

    /**
     * Each read must match the write order in writeToParcel exactly; one out of place shifts every
     * later field. Each nested type's class loader is passed so Android can find its CREATOR.
     */
    protected State(Parcel in) {
        this.balance = in.readParcelable(Balance.class.getClassLoader());
        this.battery = in.readString();
        this.carAlrState = in.readParcelable(CarAlrState.class.getClassLoader());
        this.carState = in.readParcelable(CarState.class.getClassLoader());
        this.ctemp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.etemp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gpsLvl = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gsmLvl = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mayakTemp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.monType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.position = in.readParcelable(Position.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tsActivity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rStart = in.readParcelable(RStart.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild a State from a Parcel and to make typed
     * arrays of it.
     */
    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
