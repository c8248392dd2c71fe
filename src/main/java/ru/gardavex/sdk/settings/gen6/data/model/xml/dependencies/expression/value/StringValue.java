/*
 * String constant operand; ConstValue supplies storage, equality and toString, and this class adds
 * parcelling.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A string constant, such as the empty string ''.
 */
public class StringValue extends ConstValue<String> {

    public StringValue(String value) {
        super(value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so a null text survives the round
        // trip; the empty string stays empty and distinct from null.
        dest.writeString(this.value);
    }

    protected StringValue(Parcel in) {
        super(in.readString());
    }

    public static final Parcelable.Creator<StringValue> CREATOR = new Parcelable.Creator<StringValue>() {
        @Override
        public StringValue createFromParcel(Parcel source) {
            return new StringValue(source);
        }

        @Override
        public StringValue[] newArray(int size) {
            return new StringValue[size];
        }
    };
}
