/*
 * Wraps a BroadcastReceiver in an Observable: each subscription registers its own receiver for the
 * filter and emits every matching Intent until it is unsubscribed.
 */
package ru.gardavex.core.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Broadcasts as a stream: the receiver is registered on subscribe and unregistered on unsubscribe.
 */
public final class RxBroadcast {

    private RxBroadcast() {
    }

    public static Observable<Intent> observe(final Context context, final IntentFilter filter) {
        return Observable.create(subscriber -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // A broadcast already in flight may arrive after unsubscribe; this check drops
                    // it.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(intent);
                    }
                }
            };
            context.registerReceiver(receiver, filter);
            subscriber.add(Subscriptions.create(() -> {
                try {
                    // Android throws IllegalArgumentException for a receiver that is not
                    // registered, so a second unregister is tolerated.
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignore) {
                    // already unregistered
                }
            }));
        });
    }
}
