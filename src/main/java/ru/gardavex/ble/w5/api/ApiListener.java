package ru.gardavex.ble.w5.api;

import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.request.W5Request;

/**
 * Слушатель событий Bluetooth-устройства
 */
public interface ApiListener {
    /**
     * Инициализация устройства завершена
     */
    void onPrepared(String address);

    /**
     * Установление соединения с Bluetooth-устройством
     */
    void onConnected(String address);

    /**
     * Сигнал об отключении Bluetooth-устройства
     */
    void onDisconnected(String address);

    /**
     * Попытка соединения с Bluetooth-устройством неуспешна
     */
    void onConnectionFailed(String address);

    /**
     * Получение разового сигнала/события от Bluetooth-устройства
     */
    void onEvent(W5Event event);

    /**
     * Получение значения мощности передачи
     */
    void onReadTxPower(int txPower);

    /**
     * Получение значения мощности сигнала Bluetooth-устройства
     */
    void onReadRemoteRssi(String address, int rssi, int status);

    /**
     * Получение запроса
     */
    void onRequest(W5Request transaction);
}
