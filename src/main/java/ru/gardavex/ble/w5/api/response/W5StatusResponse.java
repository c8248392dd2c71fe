package ru.gardavex.ble.w5.api.response;

import android.util.Log;

import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.model.StatusBuffer;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Текущий статус автозапуска и его состояний
 */
public class W5StatusResponse extends W5Response {

    // Номер пакета, с которого всегда начинается
    // инициализация новой части статуса
    private static final int FIRST_PACKET = 1;

    private StatusBuffer statusBuffer;
    private DeviceStatus status;

    public W5StatusResponse(final DataPacket dataPacket) {
        super(dataPacket);
        // The first packet's id is the response's own id, so the id check in merge never rejects
        // it.
        merge(dataPacket);
    }

    /**
     * Добавление в буфер входящей порции данных
     */
    public void merge(final DataPacket dataPacket) {
        // Если добавляемая часть статуса не относится
        // к текущему набору данных, отбрасываем её
        if (dataPacket.getId() != id) {
            // A packet for another id is logged and dropped without an exception.
            Log.w("W5StatusResponse", "Incorrect packetId: " + dataPacket.getId() + ", expected: " + id);
            return;
        }

        // Номер текущей части статуса
        final int partId = dataPacket.getParameter() & 0x0F;
        // Общее число частей в статусе
        final int partNr = (dataPacket.getParameter() >> 4) & 0x0F;

        // Если получен пакет с FIRST_PACKET, то это признак
        // того, что началась обработка нового набора пакетов
        // для разложения по статусу
        if ((partId == FIRST_PACKET) || (statusBuffer == null)) {
            // Part 1 always starts a new buffer, which discards parts gathered before it.
            statusBuffer = new StatusBuffer(partNr);
        }

        statusBuffer.addPart(partId, dataPacket.getBody());
        // After adding, the received count must equal partId, so parts must come in order from 1.
        // Otherwise the exception reaches the caller, including from the constructor.
        if (statusBuffer.getPacketReceivedCount() != partId) {
            Log.w("W5StatusResponse", "Lost status packet");
            throw new IllegalArgumentException("Lost status packet");
        }

        // Если ожидаемое количество и количество в наборе данных
        // совпадает, статус можно считать полностью инициализированным
        if (partNr == partId) {
            // The status is built only when the last part arrives. A later part 1 starts over
            // without clearing it.
            status = new DeviceStatus(statusBuffer);
        }
    }

    /**
     * Null until all parts of a set have been merged.
     */
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "W5StatusResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", status=" + status +
                ", timestamp=" + timestamp +
                '}';
    }
}
