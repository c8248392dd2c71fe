package ru.gardavex.ble.w5.api.request;

import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.api.response.W5Response;

/**
 * Общий интерфейс для описания W5 запросов
 *
 * @param <T> Тип ответа на данный запрос.
 */
public interface W5Request<T extends W5Response> extends W5Type {

    /**
     * One byte, so at most 256 distinct ids.
     */
    byte getId();

    /**
     * Local creation time in milliseconds.
     */
    long getTimestamp();
}
