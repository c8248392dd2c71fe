package ru.gardavex.sdk.android.network;

import rx.Observable;

/**
 * Connectivity stream never completes, so subscribers must unsubscribe to release it.
 */
public interface NetworkManager {

    /**
     * Return observable, that change his value if connectivity state change.<br>
     * Returned observable not complete!
     *
     * @return Observable of network state.
     */
    Observable<Boolean> observeNetwork();

}
