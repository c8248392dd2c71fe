package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.model.DataPacket;

/**
 * Базовый класс для описания W5 ответов
 */
public abstract class W5Response implements W5Type {

    /**
     * Protected so that subclasses can print the values in toString.
     */
    protected final byte id;
    protected final long timestamp;

    /**
     * Воссоздать ответ из готового пакета, полученного извне
     */
    public W5Response(final DataPacket dataPacket) {
        // Only the id is read from the packet. The timestamp is local receipt time, not a value
        // carried by the packet.
        this.id = dataPacket.getId();
        timestamp = System.currentTimeMillis();
    }

    /**
     * Создать новый ответ на основе полученного {@code id}
     *
     * @param id id пакета исходного запроса
     */
    public W5Response(final byte id) {
        // The timestamp is local creation time, not the request's timestamp.
        this.id = id;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Получить id входящего пакета
     */
    public byte getId() {
        return id;
    }

    /**
     * Получить время создания и/или присвоения данному пакету
     */
    public long getTimestamp() {
        return timestamp;
    }

}
