/*
 * Wraps a SettingsInfoV1 value in a request typed to expect a W5SettingsResponse, adding a random
 * id byte and the creation time in milliseconds. The settings object is stored as given and is
 * part of equality, hashing and the string form, each of which tolerates a null value.
 */
package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.util.RandomUtil;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Отправка в автозапуск новых настроек
 */
public class W5SetSettingsRequest implements W5Request<W5SettingsResponse> {

    private final byte id;
    private final long timestamp;
    private final SettingsInfoV1 info;

    public W5SetSettingsRequest(final SettingsInfoV1 info) {
        this.id = RandomUtil.randomByte();
        this.timestamp = System.currentTimeMillis();
        // The reference is stored as passed; a null value is accepted here and handled by equals
        // and hashCode below.
        this.info = info;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public SettingsInfoV1 getInfo() {
        return info;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof W5SetSettingsRequest)) return false;

        final W5SetSettingsRequest request = (W5SetSettingsRequest) o;

        if (id != request.id) return false;
        if (timestamp != request.timestamp) return false;
        // Two null infos count as equal; otherwise equality is delegated to SettingsInfoV1.equals.
        return info != null ? info.equals(request.info) : request.info == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        // A null info contributes 0, so hashing never dereferences it.
        result = 31 * result + (info != null ? info.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "W5SetSettingsRequest{" +
                "id=" + StringUtil.toHex(id) +
                ", timestamp=" + timestamp +
                ", info=" + info +
                '}';
    }
}
