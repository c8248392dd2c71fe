/*
 * Models an error event whose error code comes either from a packet's parameter byte or from the
 * caller, together with an id. Its constants are the codes that W5BaseCodeException turns into
 * descriptions. Answering the event produces an acknowledgement that carries the same id.
 */
package ru.gardavex.ble.w5.api.event;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.model.PacketFactory;
import ru.gardavex.ble.w5.util.StringUtil;

public class W5ErrorEvent extends W5Event {

    public static final int ERROR_RESERVE = 0;
    public static final int ERROR_MESSAGE_CHECKSUM_ERROR = 1;
    public static final int ERROR_MESSAGE_FORMAT_ERROR = 2;
    public static final int ERROR_MESSAGE_LOGIN_PWD_ERROR = 3;
    public static final int ERROR_MESSAGE_RANDOM_NUMBER = 4;
    public static final int ERROR_MESSAGE_TX_POWER_ERROR = 5;
    public static final int ERROR_MESSAGE_PROGRAM_DATA_ERROR = 6;

    /**
     * Raw code as received; a value outside 0–6 matches none of the constants above.
     */
    private final byte errorCode;

    public W5ErrorEvent(DataPacket packet) {
        super(packet);
        errorCode = packet.getParameter();
    }

    public W5ErrorEvent(byte id, byte errorCode) {
        super(id);
        this.errorCode = errorCode;
    }

    @Override
    public DataPacket toPacket() {
        // The reply only echoes the id; the error code is not sent back.
        return PacketFactory.createAck(id);
    }

    public byte getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "W5ErrorEvent{" +
                "id=" + StringUtil.toHex(id) +
                ", errorCode=" + StringUtil.toHex(errorCode) +
                ", timestamp=" + timestamp +
                "}";
    }
}
