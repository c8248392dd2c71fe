/*
 * Root of the library's checked exceptions. Implementing Parcelable lets each subclass be passed
 * in a Parcel, with every subclass supplying its own CREATOR and field order.
 */
package ru.gardavex.ble.w5.api.exception;

import android.os.Parcelable;

public abstract class W5Exception extends Exception implements Parcelable {

    public W5Exception() {
        super();
    }

    public W5Exception(String message) {
        super(message);
    }

    public W5Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public W5Exception(Throwable cause) {
        super(cause);
    }
}
