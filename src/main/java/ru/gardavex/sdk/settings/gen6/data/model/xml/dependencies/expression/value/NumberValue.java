/*
 * Integer constant operand; ConstValue supplies storage, equality and toString, and this class
 * adds parcelling.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An integer constant.
 */
public class NumberValue extends ConstValue<Integer> {

    public NumberValue(Integer value) {
        super(value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the number, which lets a null Integer come back as
        // null; readValue in the Parcel constructor returns the boxed Integer for the cast.
        dest.writeValue(this.value);
    }

    protected NumberValue(Parcel in) {
        super((Integer)in.readValue(Integer.class.getClassLoader()));
    }

    public static final Parcelable.Creator<NumberValue> CREATOR = new Parcelable.Creator<NumberValue>() {
        @Override
        public NumberValue createFromParcel(Parcel source) {
            return new NumberValue(source);
        }

        @Override
        public NumberValue[] newArray(int size) {
            return new NumberValue[size];
        }
    };
}
