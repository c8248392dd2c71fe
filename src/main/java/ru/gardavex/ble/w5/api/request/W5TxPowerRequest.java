/*
 * Holds a transmitter power level byte in a request typed to expect a plain W5AckResponse. Each
 * instance gets a random id byte and the current wall-clock milliseconds at construction. Equality
 * and hashing use the id, the level and the timestamp together.
 */
package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.api.response.W5AckResponse;
import ru.gardavex.ble.w5.util.RandomUtil;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Отправка метке новой мощности передатчика
 */
public class W5TxPowerRequest implements W5Request<W5AckResponse> {

    private final byte id;
    private final byte txPowerLevel;
    private final long timestamp;

    public W5TxPowerRequest(final byte txPowerLevel) {
        this.id = RandomUtil.randomByte();
        // The level byte is stored without any range check.
        this.txPowerLevel = txPowerLevel;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public byte getId() {
        return id;
    }

    public byte getTxPowerLevel() {
        return txPowerLevel;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof W5TxPowerRequest)) return false;

        final W5TxPowerRequest request = (W5TxPowerRequest) o;

        if (id != request.id) return false;
        if (txPowerLevel != request.txPowerLevel) return false;
        return timestamp == request.timestamp;

    }

    @Override
    public int hashCode() {
        int result = id;
        // A level byte above 0x7F sign-extends, so 0x80 adds -128 to the hash.
        result = 31 * result + (int) txPowerLevel;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "W5TxPowerRequest{" +
                "id=" + StringUtil.toHex(id) +
                ", txPowerLevel=" + StringUtil.toHex(txPowerLevel) +
                ", timestamp=" + timestamp +
                '}';
    }
}
