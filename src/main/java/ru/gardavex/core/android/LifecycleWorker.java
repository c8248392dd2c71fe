package ru.gardavex.core.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * A worker counted as a running component of its {@link LifecycleApplication} between
 * {@link #onWorkStarted()} and {@link #onWorkDestroyed()}, which the subclass calls around its work.
 */
public abstract class LifecycleWorker extends Worker {

    public LifecycleWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public abstract LifecycleApplication getApplication();

    public void onWorkStarted() {
        final LifecycleApplication application = getApplication();
        if (application != null) {
            application.onComponentStarted(this);
        }
    }

    public void onWorkDestroyed() {
        final LifecycleApplication application = getApplication();
        if (application != null) {
            application.onComponentStopped(this);
        }
    }
}
