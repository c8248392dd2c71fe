package ru.gardavex.sdk.device.domain;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.Selected;

import rx.Observable;

/**
 * Lifecycle and current-device state for one session. Auth callbacks here are named
 * onAuthenticated and onUnauthenticated, while DeviceInteractor uses onAuthorized and
 * onUnauthorized.
 */
public interface Session {

    /**
     * Implicitly public static final, like every interface field.
     */
    String TAG = "Session";

    /**
     * Register session mediator
     */
    void onAuthenticated();

    /**
     * Release session mediator
     */
    void onUnauthenticated();

    void start();

    void stop();

    /**
     * Prepare session for work
     */
    void activate(String source);

    /**
     * Hides current device, clear selected imei.
     */
    void deactivate(String source);

    /**
     * Returns observable state standalone mode
     *
     * @return {@link rx.Observable<java.lang.Boolean>}
     */
    Observable<Boolean> observeStandalone();

    /**
     * Returns observable current device
     *
     * @return {@link rx.Observable}
     */
    Observable<Device> observeDevice();

    /**
     * Update current device
     */
    void select(Long imei);

    /**
     * Returns imei of selected device and phone.
     *
     * @return {@link rx.Observable}
     */
    Observable<Selected> getSelected();

    /**
     * Send state of auto recovery
     */
    Observable<Boolean> setConnectionRecoveryEnabled(boolean enable);

    /**
     * Returns state of auto recovery
     */
    Observable<Boolean> isConnectionRecoveryEnabled();

    /**
     * Takes a whole Device. remove below takes only an imei.
     */
    void merge(Device device);

    void remove(Long imei);

    /**
     * Returns observable updating state
     *
     * @return {@link rx.Observable<java.lang.Boolean>}
     */
    Observable<Boolean> observeUpdating();

    /**
     * Returns observable indicator of initialization current session
     *
     * @return {@link rx.Observable<java.lang.Boolean>}
     */
    Observable<Boolean> observeInitializing();

}
