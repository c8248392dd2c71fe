/*
 * Models an error event for the codes reject (-1), unknown (0) and busy (1), read from the
 * packet's parameter byte or given directly. W5MainCodeException maps the same constants to text,
 * and the reply is an acknowledgement carrying the event's id.
 */
package ru.gardavex.ble.w5.api.event;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.model.PacketFactory;
import ru.gardavex.ble.w5.util.StringUtil;

public class W5MainErrorEvent extends W5Event {

    /**
     * This is declared as int but compared with a byte, so a received 0xFF reads as -1 and matches
     * it.
     */
    public static final int ERROR_REJECT = -1;
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_BUSY = 1;

    private final byte errorCode;

    public W5MainErrorEvent(DataPacket packet) {
        super(packet);
        errorCode = packet.getParameter();
    }

    public W5MainErrorEvent(byte id, byte errorCode) {
        super(id);
        this.errorCode = errorCode;
    }

    @Override
    public DataPacket toPacket() {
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
