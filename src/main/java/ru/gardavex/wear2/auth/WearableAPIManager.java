/*
 * Contract for a wearable message link: init takes a Context and a Callback whose loginWith
 * receives a String.
 */
package ru.gardavex.wear2.auth;

import android.content.Context;

public interface WearableAPIManager {
    void init(Context context, Callback callback);

    void disconnect();

    void authOnPhoneCompleted();

    interface Callback {
        void loginWith(String userId);
    }
}
