package ru.gardavex.ble.w5.api;

import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.response.W5Response;

/**
 * Protocol layer over a transport. It has the same connection calls plus typed send overloads for
 * events, requests and responses.
 */
public interface Protocol {

    String TAG = "W5Protocol";

    /**
     * Its listener reports parsed requests and responses rather than raw packets, and onConnected
     * carries only the address.
     */
    void setListener(Listener listener);

    void connect(String address, String name);

    void disconnect();

    void close();

    int getConnectionState();

    boolean isPrepared();

    boolean readRssi();

    String getAddress();

    void send(W5Event event);

    void send(W5Request request);

    void send(W5Response response);

    /**
     * <p>Слушатель событий протокола связи.
     */
    public interface Listener {

        /**
         * <p>Функция вызывается при успешной инициализации связи.
         *
         * @param address адрес устройства;
         */
        void onPrepared(String address);

        /**
         * <p>Функция вызывается при успешном подключении к брелку.
         *
         * @param address адрес устройства;
         */
        void onConnected(String address);

        /**
         * <p>Функция вызывается при отключении от устройства.
         *
         * @param address адрес устройства.
         */
        void onDisconnected(String address);

        /**
         * <p>Функция вызывается при неудачном подключении к брелку.
         *
         * @param address адрес устройства.
         */
        void onConnectionFailed(String address);

        /**
         * <p>Функция вызывается при получении уровня BLE сигнала.
         *
         * @param txPower уровень сигнала передатчика BLE.
         */
        void onReadTxPower(int txPower);

        /**
         * <p>Функция вызывается при получении уровня BLE сигнала.
         *
         * @param rssi уровень принимаемого сигнала;
         * @param status STATUS_OK (0) или код ошибки ( см. BluetoothGatt);
         * @param address адрес устройства;
         */
        void onReadRemoteRssi(String address, int rssi, int status);

        /**
         * <p>Вызывается при получении нового запроса.
         *
         * @param request объект запроса.
         */
        void onRequest(W5Request request);

        /**
         * <p>Вызывается при получении нового ответа.
         *
         * @param response объект ответа.
         */
        void onResponse(W5Response response);
    }
}
