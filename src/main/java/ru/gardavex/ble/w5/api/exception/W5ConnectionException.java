/*
 * Exception for a missing connection; the public constructor always sets the description to "No
 * connection". Only the description is written to a Parcel and read back by the protected
 * constructor.
 */
package ru.gardavex.ble.w5.api.exception;

import android.os.Parcel;

public class W5ConnectionException extends W5Exception {

    public static final Creator<W5ConnectionException> CREATOR = new Creator<W5ConnectionException>() {
        @Override
        public W5ConnectionException createFromParcel(Parcel in) {
            return new W5ConnectionException(in);
        }

        @Override
        public W5ConnectionException[] newArray(int size) {
            return new W5ConnectionException[size];
        }
    };

    /**
     * One constant serves as both the exception message and the description.
     */
    public static final String NO_CONNECTION = "No connection";

    private final String desc;

    public W5ConnectionException() {
        super(NO_CONNECTION);
        desc = NO_CONNECTION;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written; the Parcel constructor reads exactly one string to
        // match.
        dest.writeString(desc);
    }

    protected W5ConnectionException(Parcel in) {
        desc = in.readString();
    }
}
