/*
 * Carries only the id and local receipt time inherited from W5Response for a request that returns
 * a bare confirmation.
 */
package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Подтверждение выполнения запроса
 */
public class W5AckResponse extends W5Response {

    public W5AckResponse(final DataPacket dataPacket) {
        super(dataPacket);
    }

    @Override
    public String toString() {
        return "W5AckResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", timestamp=" + timestamp +
                '}';
    }
}
