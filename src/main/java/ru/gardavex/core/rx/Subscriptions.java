package ru.gardavex.core.rx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscriptions of one owner between {@link #init()} and {@link #release()}. Keyed ones live in
 * slots by int id: adding to a taken slot unsubscribes the one there first, so each id holds at
 * most one running subscription. Unkeyed ones are kept until release. Outside init..release
 * (before the first init, after a release) whatever is added is unsubscribed at once.
 */
public class Subscriptions {

    private final Map<Integer, Subscription> slots = new HashMap<>();
    private CompositeSubscription composite = new CompositeSubscription();

    public Subscriptions() {
        composite.unsubscribe();
    }

    /**
     * Starts a fresh set; anything still held from before is released first.
     */
    public synchronized void init() {
        release();
        composite = new CompositeSubscription();
    }

    /**
     * Unsubscribes everything held.
     */
    public synchronized void release() {
        final ArrayList<Subscription> held = new ArrayList<>(slots.values());
        slots.clear();
        for (Subscription s : held) {
            s.unsubscribe();
        }
        composite.unsubscribe();
    }

    public synchronized void add(int id, Subscription subscription) {
        remove(id);
        if (subscription == null) {
            return;
        }
        if (composite.isUnsubscribed()) {
            subscription.unsubscribe();
            return;
        }
        slots.put(id, subscription);
    }

    public synchronized void add(Subscription subscription) {
        if (subscription != null) {
            composite.add(subscription);
        }
    }

    /**
     * Unsubscribes and frees the slot; an empty slot is left as it is.
     */
    public synchronized void remove(int id) {
        final Subscription old = slots.get(id);
        if (old != null) {
            slots.remove(id);
            old.unsubscribe();
        }
    }

    /**
     * Unsubscribes an unkeyed subscription (or a keyed one) and forgets it.
     */
    public synchronized void remove(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        final Iterator<Subscription> it = slots.values().iterator();
        while (it.hasNext()) {
            if (it.next() == subscription) {
                it.remove();
            }
        }
        composite.remove(subscription);
        subscription.unsubscribe();
    }
}
