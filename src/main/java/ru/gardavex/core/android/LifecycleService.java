/*
 * Reports a service to its LifecycleApplication as started on create and stopped on destroy, so
 * the application's set of running components includes it.
 */
package ru.gardavex.core.android;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service counted as a running component of its {@link LifecycleApplication} from onCreate to
 * onDestroy.
 */
public abstract class LifecycleService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        final Application application = getApplication();
        // Under any other Application the service runs untracked.
        if (application instanceof LifecycleApplication) {
            ((LifecycleApplication) application).onComponentStarted(this);
        }
    }

    @Override
    public void onDestroy() {
        final Application application = getApplication();
        if (application instanceof LifecycleApplication) {
            ((LifecycleApplication) application).onComponentStopped(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null from onBind means clients cannot bind; subclasses override this to allow binding.
        return null;
    }
}
