/*
 * Holds operand text that is kept as written, with ConstValue equality and plain string
 * parcelling.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text that is neither a link nor a known constant; kept as written.
 */
public class UnknownValue extends ConstValue<String> {

    /**
     * Holds the same content as StringValue but is a different class, and ConstValue.equals
     * compares classes, so UnknownValue("x") never equals StringValue("x") and the two stay apart
     * in sets and maps.
     */
    public UnknownValue(String value) {
        super(value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    protected UnknownValue(Parcel in) {
        super(in.readString());
    }

    public static final Parcelable.Creator<UnknownValue> CREATOR = new Parcelable.Creator<UnknownValue>() {
        @Override
        public UnknownValue createFromParcel(Parcel source) {
            return new UnknownValue(source);
        }

        @Override
        public UnknownValue[] newArray(int size) {
            return new UnknownValue[size];
        }
    };
}
