/*
 * Confirms a tag request with only the id and local creation time from W5Response, made from an id
 * or from a received packet.
 */
package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Подтверждение добавления метки в блок автозапуска
 */
public class W5SlaveTagResponse extends W5Response {

    /**
     * Builds the confirmation locally from a known request id.
     */
    public W5SlaveTagResponse(final byte id) {
        super(id);
    }

    public W5SlaveTagResponse(final DataPacket dataPacket) {
        super(dataPacket);
    }

    @Override
    public String toString() {
        return "W5SlaveTagResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", timestamp=" + timestamp +
                '}';
    }
}
