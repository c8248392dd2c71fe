package ru.gardavex.ble.s6;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Carries the modules' service data (characteristic D503: answers to registration and login) from
 * the connection that receives it to the managers that wait for it.
 */
public class ServiceDataObserver {

    private static class ServiceData {
        final String address;
        final byte[] data;

        ServiceData(String address, byte[] data) {
            this.address = address;
            this.data = data;
        }
    }

    private final PublishSubject<ServiceData> subject = PublishSubject.create();

    public void onServiceData(String address, byte[] data) {
        subject.onNext(new ServiceData(address, data));
    }

    public Observable<byte[]> observe(String address) {
        return subject.filter(serviceData -> address.equals(serviceData.address))
                .map(serviceData -> serviceData.data);
    }
}
