/*
 * Carries a one-byte delay in a request typed to expect a W5SlaveTagResponse. It is either created
 * fresh with a random id, or rebuilt from an incoming DataPacket, taking the id from the packet
 * and the delay from the first body byte. Every instance stamps its own local creation time.
 */
package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.api.response.W5SlaveTagResponse;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.RandomUtil;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Задание метки для автозапуска
 */
public class W5SlaveTagRequest implements W5Request<W5SlaveTagResponse> {

    private final byte id;
    private final byte delay;
    private final long timestamp;

    /**
     * Воссоздать команду из готового пакета, полученного извне
     */
    public W5SlaveTagRequest(final DataPacket dataPacket) {
        this.id = dataPacket.getId();
        // Reads only body[0] and ignores any further bytes; an empty body throws
        // ArrayIndexOutOfBoundsException.
        this.delay = dataPacket.getBody()[0];
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Создать новую метку, сгенерировав случайный id
     * и установив текущий {@code timestamp}
     */
    public W5SlaveTagRequest(final byte delay) {
        this.id = RandomUtil.randomByte();
        this.delay = delay;
        // The timestamp marks when this object was made, not any time sent by the device.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public byte getId() {
        return id;
    }

    public byte getDelay() {
        return delay;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof W5SlaveTagRequest)) return false;

        final W5SlaveTagRequest request = (W5SlaveTagRequest) o;

        if (id != request.id) return false;
        if (delay != request.delay) return false;
        return timestamp == request.timestamp;

    }

    @Override
    public int hashCode() {
        int result = id;
        // The cast sign-extends, so a delay byte of 0xFF adds -1, not 255, to the hash.
        result = 31 * result + (int) delay;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "W5SlaveTagRequest{" +
                "id=" + StringUtil.toHex(id) +
                ", delay=" + delay +
                ", timestamp=" + timestamp +
                '}';
    }
}
