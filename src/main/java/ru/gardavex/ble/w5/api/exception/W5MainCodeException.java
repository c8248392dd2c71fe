/*
 * Exception for the W5MainErrorEvent codes. The code is mapped to text, and the message joins the
 * hex code and that text. Both code and text are written to and read from a Parcel in the same
 * order.
 */
package ru.gardavex.ble.w5.api.exception;

import android.os.Parcel;

import ru.gardavex.ble.w5.api.event.W5MainErrorEvent;
import ru.gardavex.ble.w5.util.StringUtil;

public class W5MainCodeException extends W5CodeException {

    public static final Creator<W5MainCodeException> CREATOR = new Creator<W5MainCodeException>() {
        @Override
        public W5MainCodeException createFromParcel(Parcel in) {
            return new W5MainCodeException(in);
        }

        @Override
        public W5MainCodeException[] newArray(int size) {
            return new W5MainCodeException[size];
        }
    };

    private final byte errorCode;
    private final String desc;

    public W5MainCodeException(byte errorCode) {
        super(StringUtil.toHex(errorCode) + ": " + getDesc(errorCode));
        this.errorCode = errorCode;
        this.desc = getDesc(errorCode);
    }

    @Override
    public byte getErrorCode() {
        return errorCode;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: the byte first, then the string.
        dest.writeByte(errorCode);
        dest.writeString(desc);
    }

    protected W5MainCodeException(Parcel in) {
        errorCode = in.readByte();
        desc = in.readString();
    }

    /**
     * The switch works on the byte itself, so 0xFF matches ERROR_REJECT (-1) and 1 gives "Busy
     * Error". Zero, including ERROR_UNKNOWN, and every other value land in the default.
     */
    private static String getDesc(byte errorCode) {
        switch (errorCode) {
            case W5MainErrorEvent.ERROR_REJECT:
                return "Reject Error";
            case W5MainErrorEvent.ERROR_BUSY:
                return "Busy Error";
            default:
                return "Unknown error";
        }
    }
}
