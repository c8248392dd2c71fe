/*
 * Declares how the app talks to connected wearable peers: connecting, sending requests that await
 * a typed reply, sending responses and events with optional delivery callbacks, and registering
 * listeners for connection changes, incoming requests and events. WearManagerImpl implements it
 * over a WearConnector.
 */
package ru.gardavex.wear;

public interface WearManager {
    String TAG = WearManager.class.getSimpleName();

    void connect();
    boolean isConnected();
    void disconnect();
    void hasConnectedPeers(Result<Boolean> r);
    void cancelAll();

    void send(WearResponse response);
    void fire(WearEvent event);
    <T extends WearResponse> int send(WearRequest<T> request, WearCallback<T> callback);

    void send(WearResponse response, DeliveryCallback callback);
    void fire(WearEvent event, DeliveryCallback callback);

    void addWearListener(WearListener connectionListener);
    void removeWearListener(WearListener connectionListener);

    /**
     * In WearManagerImpl a second call replaces the first listener, unlike the add and remove
     * lists kept for connection and event listeners.
     */
    void setRequestListener(RequestListener requestListener);

    void addEventListener(EventListener eventListener);
    void removeEventListener(EventListener eventListener);

    void setLoggingEnabled(boolean enabled);

    interface DeliveryCallback {
        void onSuccess();
        void onFailure(int error);
    }

    interface Result<T> {
        void onResult(T result);
    }

    interface WearListener {
        void onWearConnected();
        void onWearDisconnected();
    }

    interface RequestListener {
        void onWearRequest(WearRequest wearRequest);
    }

    interface EventListener {
        void onWearEvent(WearEvent wearEvent);
    }
}
