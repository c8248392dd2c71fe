/*
 * Bridges the byte-level transport and the typed message layer. Outgoing requests, responses and
 * events are encoded by the codec into DataPackets and written to a BLE transport, and incoming
 * packets are decoded and routed to one Protocol.Listener. Transport callbacks are passed on
 * without their status and state codes. A decoding failure is reported both ways: the listener
 * gets a synthetic error response, and the peer gets an error event with the same packet id. Every
 * listener call is skipped while no listener is set.
 */
package ru.gardavex.ble.w5.api;

import android.content.Context;

import ru.gardavex.ble.w5.W5Type;
import ru.gardavex.ble.w5.api.event.W5ErrorEvent;
import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.response.W5AckResponse;
import ru.gardavex.ble.w5.api.response.W5ErrorResponse;
import ru.gardavex.ble.w5.api.response.W5MainErrorResponse;
import ru.gardavex.ble.w5.api.response.W5Response;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.codec.W5Codec;
import ru.gardavex.ble.w5.codec.W5CodecImpl;
import ru.gardavex.ble.w5.codec.W5DecodingException;
import ru.gardavex.ble.w5.codec.W5EncodingException;
import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.log.SLog;

public class W5Protocol implements Protocol, Transport.Listener {

    private static final String TAG = "W5Protocol";

    private final Transport transport;
    private final W5Codec codec;
    private Protocol.Listener listener;

    /**
     * Passes the application context, not the caller's context, to the transport, and registers
     * this object as its listener before any connect call can produce events.
     */
    public W5Protocol(Context context) {
        transport = new BleTransport(context.getApplicationContext());
        transport.setListener(this);
        codec = new W5CodecImpl();
    }

    @Override
    public void send(W5Request request) {
        SLog.d(TAG, ">>> %s", request);
        try {
            DataPacket packet = codec.encode(request);
            transport.write(packet);
        } catch (W5EncodingException e) {
            SLog.e(TAG, "[send] failed: %s", e);
        }
    }

    @Override
    public void send(W5Response response) {
        SLog.d(TAG, ">>> %s", response);
        try {
            DataPacket packet = codec.encode(response);
            transport.write(packet);
        } catch (W5EncodingException e) {
            SLog.e(TAG, "[send] failed: %s", e);
        }
    }

    @Override
    public void send(W5Event event) {
        SLog.d(TAG, ">>> %s", event);
        try {
            DataPacket packet = codec.encode(event);
            transport.write(packet);
        } catch (W5EncodingException e) {
            SLog.e(TAG, "[send] failed: %s", e);
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getConnectionState() {
        return transport.getConnectionState();
    }

    @Override
    public boolean isPrepared() {
        return transport.isPrepared();
    }

    @Override
    public void disconnect() {
        transport.disconnect();
    }

    @Override
    public boolean readRssi() {
        return transport.readRssi();
    }

    @Override
    public void connect(String address, String name) {
        transport.connect(address, name);
    }

    @Override
    public void close() {
        transport.close();
    }

    @Override
    public String getAddress() {
        return transport.getAddress();
    }

    @Override
    public void onConnected(String address, int status, int state) {
        if (listener != null) {
            listener.onConnected(address);
        }
    }

    @Override
    public void onConnectionFailed(String address, int status, int state) {
        if (listener != null) {
            listener.onConnectionFailed(address);
        }
    }

    @Override
    public void onDisconnected(String address) {
        if (listener != null) {
            listener.onDisconnected(address);
        }
    }

    @Override
    public void onPrepared(String address) {
        if (listener != null) {
            listener.onPrepared(address);
        }
    }

    @Override
    public void onReadRemoteRssi(String address, int rssi, int status) {
        if (listener != null) {
            listener.onReadRemoteRssi(address, rssi, status);
        }
    }

    @Override
    public void onReceived(final DataPacket packet) {
        try {
            W5Type type = codec.decode(packet);

            if (type instanceof W5Response) {
                handleResponse((W5Response) type);
            } else if (type instanceof W5Request) {
                onRequest((W5Request) type);
            } else {
                SLog.e(TAG, "[onReceived] unexpected type: %s", type);
            }
        } catch (W5DecodingException e) {
            SLog.e(TAG, "[onReceived] failed: %s", e);
            // The synthetic error response reuses the failed packet's id with code 0x01, so
            // Wintec5API can match it to the pending request with that id and fail its callback.
            W5ErrorResponse errorResponse = new W5ErrorResponse(packet.getId(), (byte) 0x01);
            handleResponse(errorResponse);
            // The peer is told about the failure with an event carrying the same id and code.
            send(new W5ErrorEvent(packet.getId(), (byte) 0x01));
        }
    }

    @Override
    public void onReadTxPower(int dbValue) {
        SLog.d(TAG, "[onReadTxPower] dbValue: %s", dbValue);
        if (listener != null) {
            listener.onReadTxPower(dbValue);
        }
    }

    /**
     * Forwards only error, main error, ack, status and settings responses; every other response
     * kind is logged and dropped here.
     */
    private void handleResponse(W5Response response) {
        SLog.d(TAG, "<<< %s", response);
        if(response instanceof W5ErrorResponse) {
            onResponse(response);
        } else if(response instanceof W5MainErrorResponse) {
            onResponse(response);
        } else if(response instanceof W5AckResponse) {
            onResponse(response);
        } else if (response instanceof W5StatusResponse) {
            W5StatusResponse statusResponse = (W5StatusResponse) response;
            if (statusResponse.getStatus() == null) {
                // status responses without a status are dropped
                return;
            } else {
                onResponse(response);
            }
        } else if (response instanceof W5SettingsResponse) {
            onResponse(response);
        } else {
            SLog.e(TAG, "[handleResponse] Unexpected Incoming Response: %s", response);
        }
    }

    /**
     * Logs and forwards an incoming request; unlike responses, requests are not filtered by kind
     * here.
     */
    private void onRequest(W5Request request) {
        SLog.d(TAG, "<<< %s", request);
        if (listener != null) {
            listener.onRequest(request);
        }
    }

    private void onResponse(W5Response response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
