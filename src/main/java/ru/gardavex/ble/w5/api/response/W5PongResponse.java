/*
 * Answers a ping with nothing beyond the id and local creation time from W5Response, built either
 * from an id or from a received packet.
 */
package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Пинг-понг. Проверка соединения
 */
public class W5PongResponse extends W5Response {

    /**
     * Builds the reply locally from a known request id.
     */
    public W5PongResponse(final byte id) {
        super(id);
    }

    public W5PongResponse(final DataPacket dataPacket) {
        super(dataPacket);
    }

    @Override
    public String toString() {
        return "W5PongResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", timestamp=" + timestamp +
                '}';
    }
}
