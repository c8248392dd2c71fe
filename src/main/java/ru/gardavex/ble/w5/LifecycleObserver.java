/*
 * Keeps one process-wide count of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped, and hasRunningActivity reads it. The other callbacks do nothing. The methods
 * that touch the count are synchronized, so a read from another thread sees the latest value.
 */
package ru.gardavex.ble.w5;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so that {@link W5Service} reconnects only while one of
 * them is running. Registered once by {@link W5Service#init(Application)}.
 */
public class LifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleObserver INSTANCE = new LifecycleObserver();

    /**
     * Number of activities started and not yet stopped.
     */
    private int started;

    public static LifecycleObserver instance() {
        return INSTANCE;
    }

    private LifecycleObserver() {
    }

    public synchronized boolean hasRunningActivity() {
        return started > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Keeps the count at zero when a stop arrives without a matching start.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
