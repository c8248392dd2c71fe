package ru.gardavex.core;

import android.content.Context;

/**
 * Tells the network clients whether demo mode is on; read on every call, so switching modes
 * reroutes the next request.
 */
public class DemoManager {

    private final Context context;

    public DemoManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isDemoEnabled() {
        return DemoUtil.isDemoMode(context);
    }
}
