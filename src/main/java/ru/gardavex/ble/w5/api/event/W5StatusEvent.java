/*
 * Builds a device status that arrives split over several packets sharing one id. The constructor
 * merges the first packet, the caller passes later ones to merge, and each part is added to a
 * StatusBuffer. When the last part arrives, the buffer is decoded into a DeviceStatus; until then
 * getStatus returns null.
 */
package ru.gardavex.ble.w5.api.event;

import android.util.Log;

import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.model.StatusBuffer;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.model.PacketFactory;
import ru.gardavex.ble.w5.util.StringUtil;

public class W5StatusEvent extends W5Event {

    private static final int FIRST_PACKET = 1;

    private StatusBuffer statusBuffer;
    private DeviceStatus status;

    public W5StatusEvent(DataPacket packet) {
        super(packet);
        merge(packet);
    }

    public W5StatusEvent(byte id, DeviceStatus status) {
        super(id);
        this.status = status;
    }

    @Override
    public DataPacket toPacket() {
        return PacketFactory.createCarStatus(id);
    }

    /**
     * Parts with another id are logged and ignored. IllegalArgumentException is thrown when the
     * buffer's received count differs from this part's index.
     */
    public void merge(DataPacket packet) {
        if (packet.getId() != id) {
            Log.w("W5StatusEvent", "Incorrect packetId: " + packet.getId() + ", expected: " + id);
            return;
        }
        // The low nibble is the part index and the high nibble the part count, so parameter 0x32
        // gives part 2 of 3. Masking after the shift also drops the sign bits of a negative byte.
        int partIndex = packet.getParameter() & 0x0f;
        int partCount = packet.getParameter() >> 4 & 0x0f;

        // Part 1 always starts a fresh buffer, so a repeated first packet discards any earlier
        // parts.
        if (partIndex == FIRST_PACKET || statusBuffer == null)
            statusBuffer = new StatusBuffer(partCount);

        statusBuffer.addPart(partIndex, packet.getBody());

        if (statusBuffer.getPacketReceivedCount() != partIndex) {
            String message = "Lost status packet";
            Log.w("W5StatusEvent", message);
            throw new IllegalArgumentException(message);
        }

        if (partCount == partIndex)
            status = new DeviceStatus(statusBuffer);
    }

    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "W5StatusEvent{" +
                "id=" + StringUtil.toHex(id) +
                ", status=" + status +
                ", timestamp=" + timestamp +
                "}";
    }
}
