/*
 * Polls RSSI on a Handler loop while the device is connected. Each handled message reads RSSI once
 * and, on success, reposts a copy of itself after the current mode's delay. The loop ends once the
 * device is not connected, a read fails or throws, or cancel is called.
 */
package ru.gardavex.ble.w5;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ru.gardavex.ble.w5.api.Wintec5API;

public class RssiReader implements Handler.Callback {

    private static final String TAG = "RssiReader";
    /**
     * The three delays are in milliseconds, because they are passed to sendMessageDelayed.
     */
    public static final int WHAT_READ_RSSI = 5;
    public static final int MODE_TUNING = 200;
    public static final int MODE_NORMAL = 1000;
    public static final int MODE_FAST = 100;

    private final Wintec5API wintec5API;
    private final Handler handler;

    private int readRssiDelay = MODE_NORMAL;

    public RssiReader(Wintec5API api) {
        this.wintec5API = api;
        // Handler(Callback) binds to the Looper of the constructing thread, so messages are
        // handled on that thread.
        this.handler = new Handler(this);
    }

    public void startTuningMode() {
        start(MODE_TUNING);
    }

    public void startNormalMode() {
        start(MODE_NORMAL);
    }

    public void startFastMode() {
        start(MODE_FAST);
    }

    private void start(int readRssiDelay) {
        this.readRssiDelay = readRssiDelay;
        // Removing pending messages first keeps a single polling chain alive when the mode
        // changes. Without it, two chains would run at once.
        cancel();
        Message msg = Message.obtain(handler, WHAT_READ_RSSI);
        handler.sendMessage(msg);
    }

    public void cancel() {
        handler.removeMessages(WHAT_READ_RSSI);
    }

    public void stop() {
        cancel();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_READ_RSSI: {
                if (wintec5API.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        boolean success = wintec5API.readRssi();
                        if (success) {
                            // A copy is needed because the Looper recycles msg after handleMessage
                            // returns.
                            Message clone = Message.obtain(msg);
                            handler.sendMessageDelayed(clone, readRssiDelay);
                        }
                    } catch (Throwable e) {
                        cancel();
                        Log.e(TAG, e.toString(), e);
                    }
                }
                return true;
            }
        }
        return false;
    }

}
