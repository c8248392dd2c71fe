/*
 * Boolean constant operand; ConstValue supplies storage, equality and toString, and this class
 * adds parcelling.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A boolean constant, true or false.
 */
public class BoolValue extends ConstValue<Boolean> {

    public BoolValue(Boolean value) {
        super(value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the entry with its type, so a null Boolean round-trips as null; the
        // constructor below reads it back with readValue and casts.
        dest.writeValue(this.value);
    }

    protected BoolValue(Parcel in) {
        super((Boolean)in.readValue(Boolean.class.getClassLoader()));
    }

    public static final Parcelable.Creator<BoolValue> CREATOR = new Parcelable.Creator<BoolValue>() {
        @Override
        public BoolValue createFromParcel(Parcel source) {
            return new BoolValue(source);
        }

        @Override
        public BoolValue[] newArray(int size) {
            return new BoolValue[size];
        }
    };
}
