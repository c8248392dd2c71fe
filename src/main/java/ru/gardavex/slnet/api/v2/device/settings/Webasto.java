/*
 * Wraps one nullable Boolean, which Gson reads from the JSON key is_exists and which can also
 * travel between Android components as a Parcelable.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Webasto implements Parcelable {

    private static final String IS_EXISTS = "is_exists";

    @SerializedName(IS_EXISTS)
    private Boolean exists;

    public Webasto() {
    }

    public Webasto(Boolean exists) {
        this.exists = exists;
    }

    @Override
    public String toString() {
        return "Webasto{" +
                "exists=" + exists +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
        // Webasto, even when the flag matches.
        if (o == null || getClass() != o.getClass()) return false;

        Webasto webasto = (Webasto) o;

        // Null equals only null, so an unset flag is not equal to false.
        return exists != null ? exists.equals(webasto.exists) : webasto.exists == null;
    }

    @Override
    public int hashCode() {
        return exists != null ? exists.hashCode() : 0;
    }

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the type with the value, so the protected Parcel constructor reads a
        // null flag back as null.
        dest.writeValue(this.exists);
    }

    protected Webasto(Parcel in) {
        this.exists = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<Webasto> CREATOR = new Creator<Webasto>() {
        @Override
        public Webasto createFromParcel(Parcel source) {
            return new Webasto(source);
        }

        @Override
        public Webasto[] newArray(int size) {
            return new Webasto[size];
        }
    };
}
