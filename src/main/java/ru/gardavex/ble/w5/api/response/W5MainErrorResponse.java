/*
 * Reports a failure code read from a packet's parameter byte or given with an id when built
 * locally, and names three codes as int constants.
 */
package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Сообщение об ошибке при выполнении команды в блоке автозапуска,
 * а так же при динамическом изменении его условий функционирования
 */
public class W5MainErrorResponse extends W5Response {

    public static final int ERROR_UNKNOWN = 0x0;
    public static final int ERROR_BUSY = 0x1;
    /**
     * The byte 0xFF widens to -1, so errorCode == ERROR_REJECT is true for a received 0xFF.
     */
    public static final int ERROR_REJECT = -1;

    private final byte errorCode;

    public W5MainErrorResponse(final DataPacket dataPacket) {
        super(dataPacket);
        // Only the parameter byte is read; any body is ignored.
        this.errorCode = dataPacket.getParameter();
    }

    public W5MainErrorResponse(final byte id, final byte errorCode) {
        super(id);
        this.errorCode = errorCode;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "W5MainErrorResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", errorCode=" + StringUtil.toHex(errorCode) +
                ", timestamp=" + timestamp +
                '}';
    }
}
