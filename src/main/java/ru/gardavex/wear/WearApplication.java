package ru.gardavex.wear;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The first watch app's application. It counts the app's started screens, so the session knows
 * whether the app is in the foreground.
 */
public class WearApplication extends Application {

    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /**
     * True while a screen of the watch app is started (visible).
     */
    public boolean hasStartedActivity() {
        return startedActivities > 0;
    }

    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) { startedActivities++; }
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) { startedActivities--; }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }
}
