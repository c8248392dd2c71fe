/*
 * Gives every listener callback it declares an empty body, so a subclass overrides only the events
 * it needs and ignores the rest, including incoming requests and responses.
 */
package ru.gardavex.ble.w5.api;

import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.response.W5Response;

/**
 * @see Wintec5API
 * @see Protocol
 * @see ApiListener
 */
public abstract class SimpleListener implements Protocol.Listener {

    @Override
    public void onConnected(String address) {
        // no-op
    }

    @Override
    public void onPrepared(String address) {
        // no-op
    }

    @Override
    public void onConnectionFailed(String address) {
        // no-op
    }

    @Override
    public void onDisconnected(String address) {
        // no-op
    }

    /**
     * Incoming requests are ignored by default; override this to answer or forward them.
     */
    @Override
    public void onRequest(W5Request request) {
        // no-op
    }

    @Override
    public void onResponse(W5Response response) {
        // no-op
    }

    @Override
    public void onReadRemoteRssi(String address, int rssi, int status) {
        // no-op
    }

    @Override
    public void onReadTxPower(int dbValue) {
        // no-op
    }
}
