/*
 * Holds one control byte in an immutable request whose interface parameter names W5StatusResponse
 * as its reply. The constructor gives each instance a random id byte and the current wall-clock
 * milliseconds. Equality and hashing use all three fields, so two requests with the same control
 * byte are equal only if their id and creation millisecond also match.
 */
package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.util.RandomUtil;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Принудительное включение и выключение функции автозапуска
 */
public class W5ControlRequest implements W5Request<W5StatusResponse> {

    private final byte id;
    private final byte control;
    private final long timestamp;

    public W5ControlRequest(final byte control) {
        // Only 256 ids exist, so two pending requests can draw the same one.
        this.id = RandomUtil.randomByte();
        this.control = control;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public byte getId() {
        return id;
    }

    public byte getControl() {
        return control;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof W5ControlRequest)) return false;

        final W5ControlRequest request = (W5ControlRequest) o;

        if (id != request.id) return false;
        if (control != request.control) return false;
        return timestamp == request.timestamp;

    }

    @Override
    public int hashCode() {
        // Widening the byte sign-extends it, so id 0xFF starts the hash at -1, not 255; the last
        // term XORs the high 32 bits of the timestamp into the low ones before the cast drops
        // them.
        int result = id;
        result = 31 * result + (int) control;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "W5ControlRequest{" +
                "id=" + StringUtil.toHex(id) +
                ", control=" + StringUtil.toHex(control) +
                ", timestamp=" + timestamp +
                '}';
    }
}
