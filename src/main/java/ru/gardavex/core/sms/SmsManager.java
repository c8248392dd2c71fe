package ru.gardavex.core.sms;

import rx.Observable;

public interface SmsManager {

    /**
     * Incoming SMS while subscribed.
     */
    Observable<Sms> observeSms();
}
