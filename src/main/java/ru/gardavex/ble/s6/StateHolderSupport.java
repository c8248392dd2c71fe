package ru.gardavex.ble.s6;

import ru.gardavex.ble.s6.state.State;
import ru.gardavex.ble.s6.state.StateIdle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The current S6 state of the support (registration/login) connection; new subscribers get the
 * latest state first.
 */
public class StateHolderSupport {
    private final BehaviorSubject<State> subject = BehaviorSubject.create(StateIdle.INSTANCE);

    public State getState() {
        return subject.getValue();
    }

    public void setState(State state) {
        if (!state.equals(subject.getValue())) {
            subject.onNext(state);
        }
    }

    public Observable<State> observeState() {
        return subject.distinctUntilChanged();
    }
}
