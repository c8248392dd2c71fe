package ru.gardavex.app;

import android.content.Context;

import ru.gardavex.log.SLog;
import ru.gardavex.settings.SettingsManager;

/**
 * Keeps the grant in memory only: a new process starts locked, so the lock is asked for on every
 * start of the app.
 */
public class AccessManagerImpl implements AccessManager {

    private static final String TAG = "AccessManager";

    private final Context context;

    private volatile boolean accessGranted;

    public AccessManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAccessRequired() {
        return SettingsManager.shouldLoginByPIN(context)
                || SettingsManager.shouldLoginByPatternLock(context)
                || SettingsManager.shouldLoginByFingerprint(context)
                || SettingsManager.shouldLoginByPass(context);
    }

    @Override
    public boolean isAccessGranted() {
        return accessGranted;
    }

    @Override
    public void setAccessGranted(boolean granted) {
        SLog.d(TAG, "[setAccessGranted] %s", granted);
        accessGranted = granted;
    }
}
