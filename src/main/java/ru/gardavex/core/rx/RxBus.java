package ru.gardavex.core.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: {@link #post(Object)} delivers the event to current observers of its class
 * (or a supertype); nothing is replayed to later ones.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    public <T> Observable<T> observe(Class<T> eventClass) {
        return bus.ofType(eventClass);
    }
}
