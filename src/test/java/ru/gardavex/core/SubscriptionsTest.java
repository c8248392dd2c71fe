/*
 * Checks the keyed slots of Subscriptions and its init/release lifecycle. Each subscription is
 * made to an idle PublishSubject, and its isUnsubscribed state shows what the class did with it.
 */
package ru.gardavex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.gardavex.core.rx.Subscriptions;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The id slots SdkManager relies on: its start and stop timers share one slot, so a new timer must
 * cancel the pending one.
 */
public class SubscriptionsTest {

    private final PublishSubject<Integer> source = PublishSubject.create();

    @Test
    public void slotKeepsOnlyTheLatest() {
        final Subscriptions subscriptions = new Subscriptions();
        subscriptions.init();
        final Subscription first = source.subscribe();
        final Subscription second = source.subscribe();
        subscriptions.add(1, first);
        // Adding under a key that is already held unsubscribes the previous holder, so slot 1
        // keeps only second.
        subscriptions.add(1, second);
        assertTrue(first.isUnsubscribed());
        assertFalse(second.isUnsubscribed());
        // remove(key) unsubscribes the holder of the slot as well as dropping it.
        subscriptions.remove(1);
        assertTrue(second.isUnsubscribed());
    }

    @Test
    public void onlyHeldBetweenInitAndRelease() {
        final Subscriptions subscriptions = new Subscriptions();
        final Subscription early = source.subscribe();
        // Before init, an added subscription is unsubscribed at once instead of being held.
        subscriptions.add(early);
        assertTrue(early.isUnsubscribed());

        subscriptions.init();
        final Subscription keyed = source.subscribe();
        final Subscription plain = source.subscribe();
        subscriptions.add(1, keyed);
        subscriptions.add(plain);
        // release unsubscribes both the keyed entries and the plain ones.
        subscriptions.release();
        assertTrue(keyed.isUnsubscribed() && plain.isUnsubscribed());

        final Subscription late = source.subscribe();
        // After release, additions are refused again until init is called.
        subscriptions.add(2, late);
        assertTrue(late.isUnsubscribed());

        subscriptions.init();
        final Subscription fresh = source.subscribe();
        subscriptions.add(2, fresh);
        assertFalse(fresh.isUnsubscribed());
    }
}
