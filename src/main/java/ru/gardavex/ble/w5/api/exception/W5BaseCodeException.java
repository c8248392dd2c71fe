/*
 * Checked exception for a device error code from W5ErrorEvent. The constructor maps the code to a
 * fixed description and builds the message from the code in hex plus that description. The code
 * and description travel through a Parcel in matching order.
 */
package ru.gardavex.ble.w5.api.exception;

import android.os.Parcel;

import ru.gardavex.ble.w5.api.event.W5ErrorEvent;
import ru.gardavex.ble.w5.util.StringUtil;

public class W5BaseCodeException extends W5CodeException {

    /**
     * Rebuilds the exception from a Parcel through the protected constructor.
     */
    public static final Creator<W5BaseCodeException> CREATOR = new Creator<W5BaseCodeException>() {
        @Override
        public W5BaseCodeException createFromParcel(Parcel in) {
            return new W5BaseCodeException(in);
        }

        @Override
        public W5BaseCodeException[] newArray(int size) {
            return new W5BaseCodeException[size];
        }
    };

    protected final byte errorCode;
    protected final String desc;

    public W5BaseCodeException(byte errorCode) {
        // For code 1 the message is the hex form of 1 followed by ": Checksum Error".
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
        // Writes the code and then the description; the Parcel constructor reads them in the same
        // order, so both must change together.
        dest.writeByte(errorCode);
        dest.writeString(desc);
    }

    protected W5BaseCodeException(Parcel in) {
        errorCode = in.readByte();
        desc = in.readString();
    }

    /**
     * The parameter is an int, so the byte widens with its sign. Any negative byte, like any value
     * above 6, falls to "Unknown error".
     */
    private static String getDesc(int errorCode) {
        switch (errorCode) {
            case W5ErrorEvent.ERROR_MESSAGE_CHECKSUM_ERROR:
                return "Checksum Error";
            case W5ErrorEvent.ERROR_MESSAGE_FORMAT_ERROR:
                return "Format Error";
            case W5ErrorEvent.ERROR_MESSAGE_LOGIN_PWD_ERROR:
                return "SLBLE check PWD is error in login mode";
            case W5ErrorEvent.ERROR_MESSAGE_PROGRAM_DATA_ERROR:
                return "Program Data Error";
            case W5ErrorEvent.ERROR_MESSAGE_RANDOM_NUMBER:
                return "ID not expected";
            case W5ErrorEvent.ERROR_MESSAGE_TX_POWER_ERROR:
                return "Tx Power Error";
            case W5ErrorEvent.ERROR_RESERVE:
                return "Reserve";
            default:
                return "Unknown error";
        }
    }
}
