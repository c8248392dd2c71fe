/*
 * Gives a source Observable a deadline for its first item or completion, whichever comes first. If
 * neither happens in time, the subscriber receives a TimeoutException. Subscribing starts a timer
 * on the given scheduler and also subscribes to the source. The first item or the completion
 * cancels the timer, and unsubscribing the child cancels both the timer and the source.
 */
package ru.gardavex.ble.s6.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.gardavex.log.SLog;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class TimeoutEmpty<T> implements Observable.Transformer<T, T> {

    private static final String TAG = "TimeoutTransformer";
    private final long timeout;
    private final TimeUnit timeUnit;
    private final Scheduler scheduler;


    public static <T> TimeoutEmpty<T> create(long timeout, TimeUnit timeUnit, Scheduler scheduler) {
        return new TimeoutEmpty<T>(timeout, timeUnit, scheduler);
    }

    private TimeoutEmpty(long timeout, TimeUnit timeUnit, Scheduler scheduler) {
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return Observable.<T>unsafeCreate((final Subscriber<? super T> child) -> {
            // The timer is created before the source is subscribed. The source callbacks refer to
            // timeoutSubscriber, so a source that emits during subscribe can already cancel it.
            final Subscription timeoutSubscriber = Observable.timer(timeout, timeUnit, scheduler).subscribe(aLong -> {
                if (!child.isUnsubscribed()) {
                    child.onError(new TimeoutException());
                }
            });
            final Subscription originSubscriber = observable.subscribe(v -> {
                if (!child.isUnsubscribed()) child.onNext(v);
                // Only the first item gets past this check. With a 5 s timeout, an item at 2 s
                // stops the timer, and later silence raises no error.
                if (!timeoutSubscriber.isUnsubscribed()) {
                    SLog.i(TAG, "Cancel timeout");
                    timeoutSubscriber.unsubscribe();
                }
            }, e -> {
                if (!child.isUnsubscribed()) child.onError(e);
            }, () -> {
                if (!timeoutSubscriber.isUnsubscribed()) timeoutSubscriber.unsubscribe();
                if (!child.isUnsubscribed()) child.onCompleted();
            });
            // Tying both inner subscriptions to the child means an unsubscribe downstream stops
            // the timer and the source together.
            child.add(Subscriptions.create(() -> {
                if (!timeoutSubscriber.isUnsubscribed()) {
                    SLog.i(TAG, "Cancel timeout");
                    timeoutSubscriber.unsubscribe();
                }
                if (!originSubscriber.isUnsubscribed()) {
                    SLog.i(TAG, "Cancel orig");
                    originSubscriber.unsubscribe();
                }
            }));
        });
    }


}
