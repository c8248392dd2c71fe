/*
 * Collects up to four optional actions and turns them into a ComponentLifecycleCallbacks that
 * LifecycleApplication can register. Setters may be chained in any order. build copies the current
 * actions, and each callback method forwards its component to the matching action through call,
 * which skips absent ones.
 */
package ru.gardavex.core.android;

import rx.functions.Action1;

/**
 * Builds {@link LifecycleApplication.ComponentLifecycleCallbacks} from the actions given; an event
 * with no action does nothing.
 */
public class ComponentLifecycleCallbacksBuilder {

    private Action1<Object> onStarted;
    private Action1<Object> onStopped;
    private Action1<Object> onFirstStarted;
    private Action1<Object> onLastStopped;

    public ComponentLifecycleCallbacksBuilder onComponentStarted(Action1<Object> action) {
        this.onStarted = action;
        return this;
    }

    public ComponentLifecycleCallbacksBuilder onComponentStopped(Action1<Object> action) {
        this.onStopped = action;
        return this;
    }

    public ComponentLifecycleCallbacksBuilder onFirstComponentStarted(Action1<Object> action) {
        this.onFirstStarted = action;
        return this;
    }

    public ComponentLifecycleCallbacksBuilder onLastComponentStopped(Action1<Object> action) {
        this.onLastStopped = action;
        return this;
    }

    public LifecycleApplication.ComponentLifecycleCallbacks build() {
        // Copied into finals so that setter calls after build do not change callbacks already
        // handed out.
        final Action1<Object> started = onStarted;
        final Action1<Object> stopped = onStopped;
        final Action1<Object> firstStarted = onFirstStarted;
        final Action1<Object> lastStopped = onLastStopped;
        return new LifecycleApplication.ComponentLifecycleCallbacks() {
            @Override
            public void onComponentStarted(Object component) {
                call(started, component);
            }

            @Override
            public void onComponentStopped(Object component) {
                call(stopped, component);
            }

            @Override
            public void onFirstComponentStarted(Object component) {
                // LifecycleApplication calls this right after onComponentStarted for the same
                // component when that component is the only one running.
                call(firstStarted, component);
            }

            @Override
            public void onLastComponentStopped(Object component) {
                call(lastStopped, component);
            }
        };
    }

    /**
     * A null action means the event was not configured, and the event is silently skipped.
     */
    private static void call(Action1<Object> action, Object component) {
        if (action != null) {
            action.call(component);
        }
    }
}
