/*
 * Holds three public string fields that callers set directly, and moves them through an Android
 * Parcel. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them: id, current, directions. CREATOR rebuilds each instance, and WireChannel uses it to
 * restore its polarities list.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class Polarity implements Parcelable {

    public String id;
    public String current;
    public String directions;

    public Polarity() {

    }

    @Override
    public String toString() {
        return "Polarity{" +
                "id='" + id + '\'' +
                ", current='" + current + '\'' +
                ", directions='" + directions + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and read back as null, so an unset field
        // survives the round trip unchanged.
        dest.writeString(this.id);
        dest.writeString(this.current);
        dest.writeString(this.directions);
    }

    protected Polarity(Parcel in) {
        this.id = in.readString();
        this.current = in.readString();
        this.directions = in.readString();
    }

    /**
     * Parcel finds this public static field by name; WireChannel passes it to createTypedArrayList
     * to rebuild every Polarity in its list.
     */
    public static final Parcelable.Creator<Polarity> CREATOR = new Parcelable.Creator<Polarity>() {
        public Polarity createFromParcel(Parcel source) {
            return new Polarity(source);
        }

        public Polarity[] newArray(int size) {
            return new Polarity[size];
        }
    };
}
