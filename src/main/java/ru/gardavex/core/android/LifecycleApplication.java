package ru.gardavex.core.android;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Application that knows which of its components run. Components report themselves: started
 * activities (ru.gardavex.app.LifecycleActivity), services between onCreate and onDestroy
 * ({@link LifecycleService}) and running workers ({@link LifecycleWorker}).
 * Registered {@link ComponentLifecycleCallbacks} hear each start and stop, and when the first
 * component starts or the last one stops.
 */
public class LifecycleApplication extends Application {

    /**
     * Told about components starting and stopping (on the thread that reports the change).
     */
    public interface ComponentLifecycleCallbacks {
        void onComponentStarted(Object component);

        void onComponentStopped(Object component);

        void onFirstComponentStarted(Object component);

        void onLastComponentStopped(Object component);
    }

    private final List<ComponentLifecycleCallbacks> callbacks = new ArrayList<>();
    private final Set<Object> started = new LinkedHashSet<>();

    public void registerComponentLifecycleCallbacks(ComponentLifecycleCallbacks callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Marks the component as running; a second start of the same component is ignored.
     */
    public void onComponentStarted(Object component) {
        final boolean first;
        synchronized (started) {
            if (!started.add(component)) {
                return;
            }
            first = started.size() == 1;
        }
        for (ComponentLifecycleCallbacks callback : snapshot()) {
            callback.onComponentStarted(component);
            if (first) {
                callback.onFirstComponentStarted(component);
            }
        }
    }

    /**
     * Marks the component as stopped; a component not running is ignored.
     */
    public void onComponentStopped(Object component) {
        final boolean last;
        synchronized (started) {
            if (!started.remove(component)) {
                return;
            }
            last = started.isEmpty();
        }
        for (ComponentLifecycleCallbacks callback : snapshot()) {
            callback.onComponentStopped(component);
            if (last) {
                callback.onLastComponentStopped(component);
            }
        }
    }

    private List<ComponentLifecycleCallbacks> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }
}
