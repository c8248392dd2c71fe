/*
 * Base for protocol events. Each event keeps the packet id and the wall-clock time in milliseconds
 * when the object was created. Subclasses decide which packet answers them through toPacket.
 */
package ru.gardavex.ble.w5.api.event;

import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.model.DataPacket;

public abstract class W5Event implements W5Type {

    protected final byte id;
    protected final long timestamp;

    public W5Event(DataPacket packet) {
        this.id = packet.getId();
        this.timestamp = System.currentTimeMillis();
    }

    public W5Event(byte id) {
        this.id = id;
        this.timestamp = System.currentTimeMillis();
    }

    public byte getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract DataPacket toPacket();
}
