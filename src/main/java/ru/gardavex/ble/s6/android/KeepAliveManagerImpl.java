/*
 * Owns at most one partial wake lock. start acquires it without a timeout and stop releases it,
 * and a non-null wakeLock is the active flag that isActive reports.
 */
package ru.gardavex.ble.s6.android;

import android.content.Context;
import android.os.PowerManager;

import ru.gardavex.log.SLog;

/**
 * Holds a partial wake lock while active, so the CPU keeps serving the Bluetooth link with the
 * screen off.
 */
public class KeepAliveManagerImpl implements KeepAliveManager {
    private static final String TAG = "KeepAlive";

    private final Context context;
    private PowerManager.WakeLock wakeLock;

    public KeepAliveManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void start() {
        // Repeated starts keep the single lock held.
        if (wakeLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            SLog.w(TAG, "[start] skip; no power manager");
            return;
        }
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gardavex:ble-keep-alive");
        // Not reference counted, so the one release in stop frees the lock however many times it
        // was acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    @Override
    public synchronized void stop() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public synchronized boolean isActive() {
        return wakeLock != null;
    }
}
