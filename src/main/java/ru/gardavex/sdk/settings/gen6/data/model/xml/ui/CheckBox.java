/*
 * Keeps a list of Value entries for a checkbox and finds the first On or the first Off entry in
 * it. The list starts empty, is handed out live through getValues, and round-trips through a
 * Parcel.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.checkbox.Off;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.checkbox.On;

public class CheckBox implements Parcelable, HasValues {

    private List<Value> values = new ArrayList<>();

    @Override
    public String toString() {
        return "CheckBox{" +
                "values=" + values +
                '}';
    }

    /**
     * Scans in list order and returns the first On found, or null when the list holds none.
     * findOff works the same way for Off, so with duplicates only the earliest entry is returned.
     */
    public On findOn() {
        for (Value value : values) {
            if (value instanceof On) {
                return (On) value;
            }
        }
        return null;
    }

    public Off findOff() {
        for (Value value : values) {
            if (value instanceof Off) {
                return (Off) value;
            }
        }
        return null;
    }

    public CheckBox() {
    }

    /**
     * Returns the field itself, not a copy, so entries callers add or remove change what findOn
     * and findOff see.
     */
    @Override
    public List<Value> getValues() {
        return values;
    }

    // Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the elements without their class names, and the reader rebuilds
        // every element through Value.CREATOR. Which subtypes findOn and findOff can match after
        // unparcelling therefore depends on that creator.
        dest.writeTypedList(this.values);
    }

    protected CheckBox(Parcel in) {
        this.values = in.createTypedArrayList(Value.CREATOR);
    }

    public static final Parcelable.Creator<CheckBox> CREATOR = new Parcelable.Creator<CheckBox>() {
        @Override
        public CheckBox createFromParcel(Parcel source) {
            return new CheckBox(source);
        }

        @Override
        public CheckBox[] newArray(int size) {
            return new CheckBox[size];
        }
    };
}
