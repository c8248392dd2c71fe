/*
 * Carries the tuning progress of a Bluetooth device as local in-process broadcasts. Package code
 * calls notifyStartTuning, notifyFinishedTuning or notifyTuningTimeout, and each registered
 * subclass receives the matching action in onReceive, which dispatches it to an abstract callback.
 * A receiver hears nothing until it is passed to register, and it should be passed to unregister
 * when done.
 */
package ru.gardavex.ble.w5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Базовый класс для приемников локальных сигналов о настройке Bluetooth-устройства.
 */
public abstract class W5TuningListener extends BroadcastReceiver {

    public static final String TAG = "W5TuningListener";

    public static final String ACTION_START_TUNING = "ru.gardavex.ble.w5.action.START_TUNING";
    public static final String ACTION_FINISHED_TUNING = "ru.gardavex.ble.w5.action.FINISHED_TUNING";
    public static final String ACTION_TUNING_TIMEOUT = "ru.gardavex.ble.w5.action.TUNING_TIMEOUT";

    /**
     * This filter is built once in the static block and lists exactly the three actions that
     * onReceive handles.
     */
    static final IntentFilter FILTER;

    static {
        FILTER = new IntentFilter();
        FILTER.addAction(ACTION_START_TUNING);
        FILTER.addAction(ACTION_FINISHED_TUNING);
        FILTER.addAction(ACTION_TUNING_TIMEOUT);
    }

    static void register(Context context, W5TuningListener receiver) {
        // LocalBroadcastManager keeps the registration in process memory only, so these broadcasts
        // never leave the app.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, FILTER);
    }

    static void unregister(Context context, W5TuningListener receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    static void notifyStartTuning(Context context) {
        final Intent intent = new Intent(ACTION_START_TUNING);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void notifyFinishedTuning(Context context) {
        final Intent intent = new Intent(ACTION_FINISHED_TUNING);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void notifyTuningTimeout(Context context) {
        final Intent intent = new Intent(ACTION_TUNING_TIMEOUT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This guard is required because a switch on a null String throws NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        final String action = intent.getAction();

        switch (action) {
            // The start of tuning maps to onConnected and its end to onDisconnected, so subclasses
            // see tuning as a connection window.
            case ACTION_START_TUNING:
                Log.d(TAG, "ACTION_START_TUNING");
                onConnected();
                break;

            case ACTION_FINISHED_TUNING:
                Log.d(TAG, "ACTION_FINISHED_TUNING");
                onDisconnected();
                break;

            case ACTION_TUNING_TIMEOUT:
                Log.d(TAG, "ACTION_TUNING_TIMEOUT");
                onTimeout();
                break;

            // Registration through FILTER delivers only the three known actions, but any other
            // action reaching onReceive by a direct call is ignored.
            default:
                break;
        }
    }

    /**
     * Получение сигнала о начале настройки Bluetooth-устройства
     */
    public abstract void onConnected();

    /**
     * Получение сигнала о завершении настройки Bluetooth-устройства
     */
    public abstract void onDisconnected();

    /**
     * Получение сигнала о тайм-ауте настройки Bluetooth-устройства
     */
    public abstract void onTimeout();
}
