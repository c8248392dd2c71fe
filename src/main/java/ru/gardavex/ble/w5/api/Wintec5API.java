/*
 * Wraps W5Protocol in a request/response API with timeouts. Each posted request is stored as a
 * Pending under its byte id, sent through a Handler, and completed by the first matching response,
 * error or timeout. Sends, the connect timeout and the response timeouts all run as messages on
 * one Handler, so cancelAll can drop them at once. Incoming traffic arrives through proxyListener:
 * requests and responses are routed here, and connection events go to the ApiListener.
 */
package ru.gardavex.ble.w5.api;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.event.W5StatusEvent;
import ru.gardavex.ble.w5.api.exception.W5BaseCodeException;
import ru.gardavex.ble.w5.api.exception.W5ConnectionException;
import ru.gardavex.ble.w5.api.exception.W5MainCodeException;
import ru.gardavex.ble.w5.api.exception.W5TimeoutException;
import ru.gardavex.ble.w5.api.request.W5ControlRequest;
import ru.gardavex.ble.w5.api.request.W5PingRequest;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.request.W5SlaveTagRequest;
import ru.gardavex.ble.w5.api.response.W5AckResponse;
import ru.gardavex.ble.w5.api.response.W5ErrorResponse;
import ru.gardavex.ble.w5.api.response.W5MainErrorResponse;
import ru.gardavex.ble.w5.api.response.W5PongResponse;
import ru.gardavex.ble.w5.api.response.W5Response;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.log.SLog;

public class Wintec5API implements Handler.Callback {

    private static final String TAG = "W5API";

    /**
     * Both delays are in milliseconds: 10 s for connecting and for ordinary responses, and 180 s
     * for control requests that isEngineRelated selects.
     */
    private static final int TIMEOUT = 10000;
    private static final int ENGINE_TIMEOUT = 180000;

    /**
     * Message codes for the Handler; WHAT_RESPONSE_TIMEOUT messages carry their Pending as obj, so
     * each timeout can be cancelled on its own.
     */
    private static final int WHAT_CONNECT_TIMEOUT = 0;
    private static final int WHAT_SEND_REQUEST = 1;
    private static final int WHAT_RESPONSE_TIMEOUT = 2;
    private static final int WHAT_SEND_RESPONSE = 3;
    private static final int WHAT_FIRE_EVENT = 4;

    private Context context;

    private Handler handler;

    private Protocol protocol;
    private ApiListener listener;

    /**
     * Maps each request id to its in-flight Pending; ids are bytes, so a new request whose id is
     * already in use replaces the older entry.
     */
    private SparseArray<Pending> pendingArray = new SparseArray<>();

    /**
     * Connection events reach the ApiListener through super, while requests and responses are
     * handled in this class, since ProxyListener leaves those two callbacks to subclasses.
     */
    private ProxyListener proxyListener = new ProxyListener() {

        @Override
        public void onConnected(String address) {
            SLog.d(TAG, "[onConnected] Cancel Connect Timeout: %s", address);
            // Cancels the timeout scheduled by connect(), so the link is not dropped after it has
            // succeeded.
            handler.removeMessages(WHAT_CONNECT_TIMEOUT);
            super.onConnected(address);
        }

        @Override
        public void onDisconnected(String address) {
            // Drops every pending request and queued message on disconnection; pending callbacks
            // receive no failure call.
            cancelAll();
            super.onDisconnected(address);
        }

        @Override
        public void onRequest(W5Request request) {
            handleRequest(request);
        }

        @Override
        public void onResponse(W5Response response) {
            handleResponse(response);
        }

    };

    public Wintec5API(Context context) {
        this.context = context.getApplicationContext();
        // The Handler binds to the Looper of the constructing thread, which must therefore have
        // one; every queued send and timeout runs on it.
        this.handler = new Handler(this);
        this.protocol = new W5Protocol(this.context);
        this.protocol.setListener(proxyListener);
    }

    /**
     * listener receives incoming slave-tag requests and status events directly; the same object is
     * handed to proxyListener for connection callbacks.
     */
    public void setListener(ApiListener listener) {
        this.listener = listener;
        this.proxyListener.setProxy(listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CONNECT_TIMEOUT:
                SLog.w(TAG, "[handleMessage] Connect Timeout - disconnect");
                protocol.disconnect();
                return true;
            case WHAT_SEND_REQUEST:
                W5Request request = (W5Request) msg.obj;
                protocol.send(request);
                return true;
            case WHAT_RESPONSE_TIMEOUT:
                Pending pending = (Pending) msg.obj;
                // The callback fails first, even if a newer request has since reused the id; the
                // identity check then keeps the removal from deleting that newer Pending.
                if (pending.getCallback() != null) {
                    pending.getCallback().onFailure(new W5TimeoutException());
                }
                if (pending.getRequest() != null) {
                    SLog.d(TAG, "<<== Timeout: %s", pending.getRequest());
                    if (pendingArray.get(pending.getRequest().getId()) == pending) {
                        pendingArray.remove(pending.getRequest().getId());
                    }
                }
                return true;
            case WHAT_SEND_RESPONSE:
                W5Response response = (W5Response) msg.obj;
                protocol.send(response);
                return true;
            case WHAT_FIRE_EVENT:
                W5Event event = (W5Event) msg.obj;
                protocol.send(event);
                return true;
        }
        return false;
    }

    public boolean hasRunningRequest() {
        return pendingArray.size() > 0;
    }

    /**
     * The Pending is stored before the send is queued, so a response that arrives after the write
     * finds it. For example, a W5ControlRequest with control 0x41 waits 180000 ms, and any other
     * request waits 10000 ms. While not connected, nothing is queued, the callback gets a
     * W5ConnectionException synchronously, and false is returned.
     */
    public <T extends W5Response> boolean post(W5Request<T> request, W5Callback<T> callback) {
        SLog.d(TAG, "==>> %s", request);
        if (protocol.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            Pending pending = new Pending(request, callback);
            pendingArray.put(request.getId(), pending);
            Message message = Message.obtain(handler, WHAT_SEND_REQUEST, request);
            handler.sendMessage(message);
            message = Message.obtain(handler, WHAT_RESPONSE_TIMEOUT, pending);
            int timeout = TIMEOUT;
            if (request instanceof W5ControlRequest) {
                if (isEngineRelated(((W5ControlRequest) request).getControl())) {
                    timeout = ENGINE_TIMEOUT;
                }
            }
            handler.sendMessageDelayed(message, timeout);
            return true;
        } else {
            if (callback != null) {
                callback.onFailure(new W5ConnectionException());
            }
            return false;
        }
    }

    public boolean post(W5Response response) {
        return post(response, 0);
    }

    /**
     * delay is in seconds: post(response, 2) queues the send for 2000 ms later; unlike requests,
     * nothing waits for a reply.
     */
    public boolean post(W5Response response, int delay) {
        SLog.d(TAG, "==>> %s", response);
        if (protocol.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            Message message = Message.obtain(handler, WHAT_SEND_RESPONSE, response);
            handler.sendMessageDelayed(message, delay * 1000);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends event message via protocol.
     * @param event message to be sent
     * @return <code>true</code> if event successfully enqueued, <code>false</code> otherwise
     */
    public boolean post(W5Event event) {
        SLog.d(TAG, "==>> %s", event);
        // Events are queued without delay or timeout, and only while connected.
        if (protocol.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            Message message = Message.obtain(handler, WHAT_FIRE_EVENT, event);
            handler.sendMessage(message);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see Protocol
     */
    private void handleRequest(W5Request request) {
        SLog.d(TAG, "<<== %s", request);
        // Only slave-tag requests reach the ApiListener; pings are answered here, and any other
        // request is logged and ignored.
        if (request instanceof W5SlaveTagRequest) {
            if (listener != null) {
                listener.onRequest(request);
            }
        } else if (request instanceof W5PingRequest) {
            // The pong reuses the ping's id; post(response) sends it only while still connected.
            W5PongResponse response = new W5PongResponse(request.getId());
            post(response);
        } else {
            SLog.e(TAG, "[handleRequest] Unexpected Incoming Request: %s", request);
        }
    }

    private void handleResponse(W5Response response) {
        if(response instanceof W5ErrorResponse) {
            handleErrorResponse((W5ErrorResponse) response);
        } else if(response instanceof W5MainErrorResponse) {
            handleMainErrorResponse((W5MainErrorResponse) response);
        } else if(response instanceof W5AckResponse) {
            handleSuccessResponse(response);
        } else if (response instanceof W5StatusResponse) {
            // The cast selects the W5StatusResponse overload below, not a recursive call to this
            // method.
            handleResponse((W5StatusResponse)response);
        } else if (response instanceof W5SettingsResponse) {
            handleSuccessResponse(response);
        } else {
            SLog.e(TAG, "[handleResponse] Unexpected Incoming Response: %s", response);
        }
    }

    /**
     * A status response completes the pending request with the same id if one exists; otherwise it
     * is treated as unsolicited and reported as an event.
     */
    private void handleResponse(W5StatusResponse response) {
        byte id = response.getId();
        Pending pending = pendingArray.get(id);

        if (pending != null) {
            SLog.d(TAG, "<<== %s", response);
            if (pending.getCallback() != null) {
                pending.getCallback().onSuccess(response);
            }
            pendingArray.remove(id);
            // Only the timeout whose obj is this Pending is removed, leaving other requests'
            // timeouts in place.
            handler.removeMessages(WHAT_RESPONSE_TIMEOUT, pending);
        } else {
            W5StatusEvent event = new W5StatusEvent(response.getId(), response.getStatus());
            SLog.i(TAG, "     Produce W5StatusEvent: no pending found for id 0x%02X", id);
            SLog.d(TAG, "<<== %s", event);
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Ack and settings responses end here; a response whose id has no Pending is only logged, and
     * no callback runs for it.
     */
    private void handleSuccessResponse(W5Response response) {
        SLog.d(TAG, "<<== %s", response);
        byte id = response.getId();
        Pending pending = pendingArray.get(id);
        if (pending != null) {
            if (pending.getCallback() != null) {
                pending.getCallback().onSuccess(response);
            }
            pendingArray.remove(id);
            handler.removeMessages(WHAT_RESPONSE_TIMEOUT, pending);
        }
        else {
            SLog.e(TAG, "[handleSuccessResponse] No pending found for request: 0x%02X",
                    response.getId());
        }
    }

    private void handleErrorResponse(W5ErrorResponse response) {
        SLog.e(TAG, "<<== %s", response);
        byte id = response.getId();
        Pending pending = pendingArray.get(id);
        if (pending != null && pending.getCallback() != null) {
            // The device's error code travels in W5BaseCodeException, and the request ends as a
            // failure.
            pending.getCallback().onFailure(new W5BaseCodeException(response.getErrorCode()));
        } else {
            SLog.e(TAG, "[handleErrorResponse] No pending found for request: 0x%02X", id);
        }
        pendingArray.remove(id);
        // a null object would remove the timeouts of all pending requests
        if (pending != null) {
            handler.removeMessages(WHAT_RESPONSE_TIMEOUT, pending);
        }
    }

    private void handleMainErrorResponse(W5MainErrorResponse response) {
        SLog.e(TAG, "<<== %s", response);
        byte id = response.getId();
        Pending pending = pendingArray.get(id);
        if (pending != null && pending.getCallback() != null) {
            // Same flow as handleErrorResponse, but the code is wrapped in W5MainCodeException.
            pending.getCallback().onFailure(new W5MainCodeException(response.getErrorCode()));
        } else {
            SLog.e(TAG, "[handleMainErrorResponse] No pending found for request: 0x%02X", id);
        }
        pendingArray.remove(id);
        if (pending != null) {
            handler.removeMessages(WHAT_RESPONSE_TIMEOUT, pending);
        }
    }

    /**
     * wrapper around {@link Protocol#getConnectionState()}
     */
    public int getConnectionState() {
        return this.protocol.getConnectionState();
    }

    /**
     * wrapper around {@link Protocol#isPrepared()}
     */
    public boolean isPrepared() {
        return this.protocol.isPrepared();
    }

    /**
     * wrapper around {@link Protocol#disconnect()}
     */
    public void disconnect() {
        SLog.d(TAG, "[disconnect] no args");
        this.protocol.disconnect();
        // Local state is cleared at once instead of waiting for the onDisconnected callback, which
        // clears it again.
        this.cancelAll();
    }

    private void cancelAll() {
        SLog.d(TAG, "[cancelAll] no args");
        this.pendingArray.clear();
        // A null token removes every message and callback on this Handler: queued sends, response
        // timeouts and the connect timeout alike.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * wrapper around {@link Protocol#readRssi()}
     */
    public boolean readRssi() {
        return protocol.readRssi();
    }

    /**
     * wrapper around {@link Protocol#connect(String, String)}
     */
    public void connect(String address, String name) {
        SLog.d(TAG, "[connect] address: %s, name: %s", address, name);
        // The timeout is queued before connecting, so even an immediate onConnected can cancel it;
        // if onConnected does not arrive within 10 s, handleMessage disconnects.
        Message message = Message.obtain(handler, WHAT_CONNECT_TIMEOUT);
        handler.sendMessageDelayed(message, TIMEOUT);

        this.protocol.connect(address, name);
    }

    /**
     * wrapper around {@link Protocol#getAddress()}
     */
    public String getAddress() {
        return this.protocol.getAddress();
    }

    /**
     * wrapper around {@link Protocol#close()}
     */
    public void close() {
        SLog.d(TAG, "[close] no args");
        this.protocol.close();
    }

    private static boolean isEngineRelated(int control) {
        return control == 0x41 || control == 0x42;
    }

    /**
     * Pairs a request with its callback; the generic constructor ties the callback to the
     * request's response type, while the raw-typed fields let the handlers pass any W5Response to
     * onSuccess.
     */
    public static class Pending {

        private final W5Request request;
        private final W5Callback callback;

        public <T extends W5Response> Pending(W5Request<T> request, W5Callback<T> callback) {
            this.request = request;
            this.callback = callback;
        }

        public W5Request getRequest() {
            return request;
        }

        public W5Callback getCallback() {
            return callback;
        }
    }
}
