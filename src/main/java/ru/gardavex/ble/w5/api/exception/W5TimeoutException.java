/*
 * Exception for an operation that timed out, with the fixed message "Timeout" and no fields of its
 * own.
 */
package ru.gardavex.ble.w5.api.exception;

import android.os.Parcel;

public class W5TimeoutException extends W5Exception {

    public static final Creator<W5TimeoutException> CREATOR = new Creator<W5TimeoutException>() {
        @Override
        public W5TimeoutException createFromParcel(Parcel in) {
            return new W5TimeoutException(in);
        }

        @Override
        public W5TimeoutException[] newArray(int size) {
            return new W5TimeoutException[size];
        }
    };

    public W5TimeoutException() {
        super("Timeout");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so the Parcel constructor must read nothing to keep the stream aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected W5TimeoutException(Parcel in) {
    }
}
