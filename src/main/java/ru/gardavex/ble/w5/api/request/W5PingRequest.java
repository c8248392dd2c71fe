/*
 * Represents a connection check that expects a W5PongResponse. An instance is either created
 * fresh, with a random id, or rebuilt from an incoming DataPacket, keeping that packet's id. Both
 * constructors stamp the local creation time, and equality compares the id and that time.
 */
package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.api.response.W5PongResponse;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.RandomUtil;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Пинг-понг. Проверка соединения
 */
public class W5PingRequest implements W5Request<W5PongResponse> {

    private final byte id;
    private final long timestamp;

    /**
     * Воссоздать пинг-запрос из готового пакета, полученного извне
     */
    public W5PingRequest(final DataPacket dataPacket) {
        // Only the id comes from the packet; the timestamp is taken when this object is built, not
        // read from the packet, so two objects built from one packet in different milliseconds are
        // not equal.
        this.id = dataPacket.getId();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Создать новый экземпляр, сгенерировав случайный id и
     * установив текущий {@code timestamp}
     */
    public W5PingRequest() {
        // Uses the same random one-byte id as the other requests, so collisions among 256 values
        // are possible.
        this.id = RandomUtil.randomByte();
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof W5PingRequest)) return false;

        final W5PingRequest request = (W5PingRequest) o;

        if (id != request.id) return false;
        return timestamp == request.timestamp;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "W5PingRequest{" +
                "id=" + StringUtil.toHex(id) +
                ", timestamp=" + timestamp +
                '}';
    }
}
