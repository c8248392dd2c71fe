/*
 * Holds an ordered list of Value entries for a multi-selection and carries it across a Parcel.
 * DayOfWeek extends it without adding members.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectBox implements Parcelable, HasValues {

    /**
     * Starts empty; getValues returns this same list, so callers edit it in place.
     */
    private List<Value> values = new ArrayList<>();

    @Override
    public String toString() {
        return "MultiSelectBox{" +
                "values=" + values +
                '}';
    }

    public MultiSelectBox() {
    }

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
        // writeTypedList leaves out the element class names, and createTypedArrayList rebuilds
        // every element through Value.CREATOR in the stored order.
        dest.writeTypedList(this.values);
    }

    protected MultiSelectBox(Parcel in) {
        this.values = in.createTypedArrayList(Value.CREATOR);
    }

    public static final Parcelable.Creator<MultiSelectBox> CREATOR = new Parcelable.Creator<MultiSelectBox>() {
        @Override
        public MultiSelectBox createFromParcel(Parcel source) {
            return new MultiSelectBox(source);
        }

        @Override
        public MultiSelectBox[] newArray(int size) {
            return new MultiSelectBox[size];
        }
    };
}
