/*
 * Balance of one SIM, read from the JSON fields value, state and currency, with a copy, field-wise
 * equality and hash, and Parcelable support. isStateLow is the only check on the state text.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Balance of one SIM card: the amount, the server's state word for it ("normal", "low") and the
 * currency sign.
 */
public class Sim implements Parcelable {

    /**
     * The comparison is case-sensitive, so a state of "LOW" or null gives false.
     */
    private static final String STATE_LOW = "low";

    @SerializedName("value")
    @Expose
    private Integer value;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("currency")
    @Expose
    private String currency;

    public Sim() {
    }

    public Sim(Integer value, String state, String currency) {
        this.value = value;
        this.state = state;
        this.currency = currency;
    }

    public Sim copy() {
        return new Sim(value, state, currency);
    }

    /**
     * Calling equals on the constant rather than on state means a null state returns false instead
     * of throwing.
     */
    public boolean isStateLow() {
        return STATE_LOW.equals(state);
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "Sim{value=" + value + ", state='" + state + "', currency='" + currency + "'}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Sim)) {
            return false;
        }
        Sim sim = (Sim) o;
        // Value, state and currency must each be equal or both null. The hash below mixes the same
        // three fields, so equal objects hash alike.
        if (value != null ? !value.equals(sim.value) : sim.value != null) {
            return false;
        }
        if (state != null ? !state.equals(sim.state) : sim.state != null) {
            return false;
        }
        return currency != null ? currency.equals(sim.currency) : sim.currency == null;
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amount goes through writeValue so a null survives, and writeString also carries a
        // null. The Parcel constructor reads value, state and currency in this order.
        dest.writeValue(this.value);
        dest.writeString(this.state);
        dest.writeString(this.currency);
    }

    protected Sim(Parcel in) {
        this.value = (Integer) in.readValue(Integer.class.getClassLoader());
        this.state = in.readString();
        this.currency = in.readString();
    }

    public static final Creator<Sim> CREATOR = new Creator<Sim>() {
        @Override
        public Sim createFromParcel(Parcel source) {
            return new Sim(source);
        }

        @Override
        public Sim[] newArray(int size) {
            return new Sim[size];
        }
    };
}
