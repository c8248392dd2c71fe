/*
 * Abstracts the link to one device: connecting by address and name, writing DataPackets, querying
 * state and RSSI, and reporting link events and received packets to the listener set with
 * setListener.
 */
package ru.gardavex.ble.w5.api;

import ru.gardavex.ble.w5.model.DataPacket;

public interface Transport {

    String TAG = "W5Transport";

    void connect(String address, String name);

    boolean readRssi();

    void disconnect();

    void close();

    String getAddress();

    void write(DataPacket packet);

    void setListener(Listener listener);

    int getConnectionState();

    boolean isPrepared();

    interface Listener {

        void onConnected(String address, int status, int state);

        void onConnectionFailed(String address, int status, int state);

        void onDisconnected(String address);

        void onPrepared(String address);

        void onReadRemoteRssi(String address, int rssi, int status);

        void onReadTxPower(int dbValue);

        void onReceived(DataPacket packet);
    }
}
