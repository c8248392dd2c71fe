package ru.gardavex.core;

import rx.Scheduler;

/**
 * The same helper as {@link ru.gardavex.core.rx.RxAsync}, under the package older callers import.
 */
public class RxAsync extends ru.gardavex.core.rx.RxAsync {

    protected RxAsync(Scheduler scheduler) {
        super(scheduler);
    }

    public static RxAsync with(Scheduler scheduler) {
        return new RxAsync(scheduler);
    }
}
