package ru.gardavex.core.rx;

import rx.Completable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

/**
 * Runs an action on a scheduler: {@code RxAsync.with(scheduler).run(() -> ...)}. Errors of the
 * action are logged, never thrown to the caller.
 */
public class RxAsync {

    private static final String TAG = "RxAsync";

    private final Scheduler scheduler;

    protected RxAsync(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxAsync with(Scheduler scheduler) {
        return new RxAsync(scheduler);
    }

    public Subscription run(Action0 action) {
        return Completable.fromAction(action)
                .subscribeOn(scheduler)
                .subscribe(() -> {
                }, e -> ru.gardavex.log.SLog.e(TAG, e, "[run] failed: %s", e));
    }
}
