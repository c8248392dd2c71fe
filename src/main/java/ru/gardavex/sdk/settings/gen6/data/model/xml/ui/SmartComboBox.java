/*
 * Wraps a list of Value entries and parcels it as one typed list. getValues hands out the field
 * itself, not a copy, so callers fill or change the list in place. The no-argument constructor
 * starts it empty.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SmartComboBox implements Parcelable, HasValues {

    private List<Value> values = new ArrayList<>();

    public SmartComboBox() {
    }

    @Override
    public List<Value> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "SmartComboBox{" +
                "values=" + values +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each Value through its own
        // writeToParcel; the constructor below reads it back with Value.CREATOR.
        dest.writeTypedList(this.values);
    }

    protected SmartComboBox(Parcel in) {
        // Replaces the default empty list with a new ArrayList built from the parcel.
        this.values = in.createTypedArrayList(Value.CREATOR);
    }

    public static final Parcelable.Creator<SmartComboBox> CREATOR = new Parcelable.Creator<SmartComboBox>() {
        public SmartComboBox createFromParcel(Parcel source) {
            return new SmartComboBox(source);
        }

        public SmartComboBox[] newArray(int size) {
            return new SmartComboBox[size];
        }
    };
}
