/*
 * A partner read from JSON by its single name field and passed between Android components as a
 * Parcelable. Equality and hash depend only on that name.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A partner service the device is connected to, known by its name (e.g. "arkan").
 */
public class Partner implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;

    public Partner() {
    }

    public Partner(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Partner{name='" + name + "'}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Partner)) {
            return false;
        }
        Partner partner = (Partner) o;
        // Two partners are equal when both names are null or the names match. The check uses
        // instanceof, so an instance of a Partner subclass can compare equal too.
        return name != null ? name.equals(partner.name) : partner.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, and the Parcel constructor reads it back.
        dest.writeString(this.name);
    }

    protected Partner(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel source) {
            return new Partner(source);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
