/*
 * Turns app-local LocalBroadcastManager broadcasts into three abstract callbacks: connected,
 * disconnected and status changed. The static notify methods send intents with the matching
 * actions, and a status intent carries a Parcelable DeviceStatus extra. register attaches a
 * subclass with the shared filter, and onReceive routes each action to its callback.
 */
package ru.gardavex.ble.w5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.gardavex.ble.w5.api.model.DeviceStatus;

public abstract class W5Listener extends BroadcastReceiver {
    public static final String ACTION_CONNECTED = "ru.gardavex.ble.w5.action.CONNECTED";
    public static final String ACTION_DISCONNECTED = "ru.gardavex.ble.w5.action.DISCONNECTED";
    public static final String ACTION_STATUS_CHANGED = "ru.gardavex.ble.w5.action.STATUS_CHANGED";
    public static final String EXTRA_STATUS = "ru.gardavex.ble.w5.extra.STATUS";

    /**
     * Built once in the static block and shared by every registration, so all listeners receive
     * the same three actions.
     */
    static final IntentFilter FILTER = new IntentFilter();

    static {
        FILTER.addAction(ACTION_CONNECTED);
        FILTER.addAction(ACTION_DISCONNECTED);
        FILTER.addAction(ACTION_STATUS_CHANGED);
    }

    /**
     * Registering the same listener instance again goes through LocalBroadcastManager each time;
     * unregister removes it.
     */
    static void register(Context context, W5Listener listener) {
        LocalBroadcastManager.getInstance(context).registerReceiver(listener, FILTER);
    }

    static void unregister(Context context, W5Listener listener) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
    }

    /**
     * It is intended only for internal use
     */
    static void notifyConnected(Context context) {
        Intent intent = new Intent(ACTION_CONNECTED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * It is intended only for internal use
     */
    static void notifyDisconnected(Context context) {
        Intent intent = new Intent(ACTION_DISCONNECTED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * It is intended only for internal use
     */
    static void notifyStatusChanged(Context context, DeviceStatus status) {
        Intent intent = new Intent(ACTION_STATUS_CHANGED);
        intent.putExtra(EXTRA_STATUS, status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action, or an action not listed, are ignored.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_CONNECTED: {
                    onConnected();
                    break;
                }
                case ACTION_DISCONNECTED: {
                    onDisconnected();
                    break;
                }
                case ACTION_STATUS_CHANGED: {
                    // If the intent has no status extra, the callback gets null.
                    onStatusChanged(intent.getParcelableExtra(EXTRA_STATUS));
                    break;
                }
            }
        }
    }

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onStatusChanged(DeviceStatus status);
}
