/*
 * Reports network connectivity as a stream of booleans by listening for system connectivity
 * broadcasts. Each subscription registers its own receiver, emits Connectivity.isConnected on
 * every broadcast, and unregisters the receiver when unsubscribed.
 */
package ru.gardavex.sdk.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ru.gardavex.core.Connectivity;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class NetworkManagerImpl implements NetworkManager {

    private final Context context;

    public NetworkManagerImpl(final Context context) {
        this.context = context;
    }

    @Override
    public Observable<Boolean> observeNetwork() {
        // Drops repeated values, so broadcasts giving true, true, false emit only true, false.
        return createObservable()
                .distinctUntilChanged();
    }

    private Observable<Boolean> createObservable() {
        return Observable.<Boolean>unsafeCreate(subscriber -> {
            final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // A broadcast that arrives after unsubscription is ignored instead of being
                    // emitted.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(Connectivity.isConnected(context));
                    }
                }
            };

            context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // Ties the receiver's registration to the subscription, so unsubscribing removes it
            // from the context.
            subscriber.add(Subscriptions.create(() -> context.unregisterReceiver(broadcastReceiver)));
        });
    }
}
