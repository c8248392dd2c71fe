/*
 * Forwards connection, preparation, RSSI and transmit-power callbacks to an optional ApiListener,
 * and drops them while none is set. onRequest and onResponse are left to concrete subclasses. The
 * proxy can be given at construction or replaced later with setProxy.
 */
package ru.gardavex.ble.w5.api;

public abstract class ProxyListener implements Protocol.Listener {

    private ApiListener proxy;

    public ProxyListener() {
    }

    public ProxyListener(ApiListener proxy) {
        this.proxy = proxy;
    }

    /**
     * Replacing or clearing the proxy takes effect on the next callback; passing null stops all
     * forwarding.
     */
    public void setProxy(ApiListener proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onConnected(String address) {
        if (proxy != null) {
            proxy.onConnected(address);
        }
    }

    @Override
    public void onConnectionFailed(String address) {
        if (proxy != null) {
            proxy.onConnectionFailed(address);
        }
    }

    @Override
    public void onDisconnected(String address) {
        if (proxy != null) {
            proxy.onDisconnected(address);
        }
    }

    @Override
    public void onPrepared(String address) {
        if (proxy != null) {
            proxy.onPrepared(address);
        }
    }

    @Override
    public void onReadRemoteRssi(String address, int rssi, int status) {
        if (proxy != null) {
            proxy.onReadRemoteRssi(address, rssi, status);
        }
    }

    @Override
    public void onReadTxPower(int dbValue) {
        if (proxy != null) {
            proxy.onReadTxPower(dbValue);
        }
    }
}
