/*
 * Reports a failure code, either read from an incoming packet's parameter byte or supplied with an
 * id when built locally. The public constants list the codes this class names, from 0x00 to 0x06.
 */
package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Общее сообщение об ошибке
 */
public class W5ErrorResponse extends W5Response {

    /**
     * The constants are ints while errorCode is a byte, so a comparison widens the byte first; all
     * of these codes fit in 0x00 to 0x7F, where widening keeps the value.
     */
    public static final int ERROR_RESERVE = 0x00;
    public static final int ERROR_MESSAGE_CHECKSUM_ERROR = 0x01;
    public static final int ERROR_MESSAGE_FORMAT_ERROR = 0x02;
    public static final int ERROR_MESSAGE_LOGIN_PWD_ERROR = 0x03;
    public static final int ERROR_MESSAGE_RANDOM_NUMBER = 0x04;
    public static final int ERROR_MESSAGE_TX_POWER_ERROR = 0x05;
    public static final int ERROR_MESSAGE_PROGRAM_DATA_ERROR = 0x06;

    private final byte errorCode;

    public W5ErrorResponse(final DataPacket dataPacket) {
        super(dataPacket);
        // The error code is the packet's parameter byte, not part of its body.
        this.errorCode = dataPacket.getParameter();
    }

    /**
     * Lets a response be built locally from an id and a code without a DataPacket.
     */
    public W5ErrorResponse(final byte id, final byte errorCode) {
        super(id);
        this.errorCode = errorCode;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "W5ErrorResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", errorCode=" + StringUtil.toHex(errorCode) +
                ", timestamp=" + timestamp +
                '}';
    }
}
