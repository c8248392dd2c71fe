/*
 * Builds an immutable, body-less request typed to expect a W5SettingsResponse, identified only by
 * a random id byte and its creation time in milliseconds. Equality and hashing use just those two
 * values, so two requests made in the same millisecond are equal only when their random ids also
 * coincide.
 */
package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.util.RandomUtil;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Запрос настроек автозапуска
 */
public class W5GetSettingsRequest implements W5Request<W5SettingsResponse> {

    private final byte id;
    private final long timestamp;

    public W5GetSettingsRequest() {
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
        if (!(o instanceof W5GetSettingsRequest)) return false;

        final W5GetSettingsRequest request = (W5GetSettingsRequest) o;

        // The id is a primitive byte compared by value, so ids 0x7F and 0x7F match whatever
        // instances hold them.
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
        return "W5GetSettingsRequest{" +
                "id=" + StringUtil.toHex(id) +
                ", timestamp=" + timestamp +
                '}';
    }
}
