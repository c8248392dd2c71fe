/*
 * On is the Parcelable Value counterpart of Off with the same logic: writeToParcel writes the name
 * and then the stored value, the protected Parcel constructor reads them back in that order, and
 * CREATOR calls that constructor.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui.checkbox;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Value;

public class On extends Value {

    @Override
    public String toString() {
        return "On{" +
                "name='" + getName() + "'" +
                ", storedValue='" + getStoredValue() + "'" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeValue(getStoredValue());
    }

    public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel source) {
            return new On(source);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };

    public On() {
    }

    protected On(Parcel in) {
        setName(in.readString());
        // The value is read with the Integer class loader and cast to Integer; a null written by
        // writeValue comes back as null.
        setStoredValue((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
