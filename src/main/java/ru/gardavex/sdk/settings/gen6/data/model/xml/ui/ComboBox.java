/*
 * Holds a list of Value entries for a combo box and carries it across a Parcel. The list starts
 * empty.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ComboBox implements Parcelable, HasValues {

    private List<Value> values = new ArrayList<>();

    @Override
    public String toString() {
        return "ComboBox{" +
                "values=" + values +
                '}';
    }

    public ComboBox() {
    }

    /**
     * Hands out the live list, not a copy, so changes made by callers alter this object and are
     * what gets parcelled.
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
        // Elements are written without class names and read back in the same order through
        // Value.CREATOR.
        dest.writeTypedList(this.values);
    }

    protected ComboBox(Parcel in) {
        this.values = in.createTypedArrayList(Value.CREATOR);
    }

    public static final Parcelable.Creator<ComboBox> CREATOR = new Parcelable.Creator<ComboBox>() {
        @Override
        public ComboBox createFromParcel(Parcel source) {
            return new ComboBox(source);
        }

        @Override
        public ComboBox[] newArray(int size) {
            return new ComboBox[size];
        }
    };
}
