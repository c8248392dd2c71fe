/*
 * Supplies Dagger with one provider method per BLE collaborator, building each from the Context
 * and TimeProvider given to the constructor and from other provided objects taken as arguments.
 * BleManager is the root: the HID manager, bond manager and scanner wrap it, and the HID manager
 * in turn feeds the HID connection manager, the recovery manager and the auth manager. DeviceStore
 * and ServiceDataObserver are shared by registration and login. The auth manager is itself an
 * input to DeviceManagerSupport, so Dagger must build it first. Every method is marked @Singleton,
 * so within one scoped component each consumer of a type receives the same instance.
 */
package ru.gardavex.ble.s6.di;

import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

import dagger.Provides;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

import ru.gardavex.ble.s6.AuthManagerSupport;
import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.ConnectionManagerHid;
import ru.gardavex.ble.s6.ConnectionManagerSupport;
import ru.gardavex.ble.s6.ConnectionRecoveryManager;
import ru.gardavex.ble.s6.ConnectionRecoveryManagerHid;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.DeviceManagerSupport;
import ru.gardavex.ble.s6.DeviceStore;
import ru.gardavex.ble.s6.LoginManager;
import ru.gardavex.ble.s6.RegManager;
import ru.gardavex.ble.s6.ServiceDataObserver;
import ru.gardavex.ble.s6.StateHolderSupport;
import ru.gardavex.core.ThreadFactoryBuilder;
import ru.gardavex.core.TimeProvider;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The S6 module side of Bluetooth: the shared BLE client and managers, and the registration, login
 * and HID device managers built on them.
 */
@dagger.Module
public class S6BleModule {
    /**
     * Passed on to the BLE client, BleManager, ConnectionManagerSupport and DeviceStore, and held
     * for as long as this module is.
     */
    private final Context context;
    /**
     * Only the recovery manager provider reads this clock; no other provider takes it.
     */
    private final TimeProvider timeProvider;

    /**
     * Connection recovery runs its steps one at a time on its own thread.
     */
    private static final Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor(
            new ThreadFactoryBuilder().setAlias("s6").build()));

    /**
     * Both arguments are stored without a null check, so a bad value only shows up when a provider
     * that uses it runs.
     */
    public S6BleModule(Context context, TimeProvider timeProvider) {
        this.context = context;
        this.timeProvider = timeProvider;
    }

    /**
     * One RxBleClient per scoped component, shared by both device managers and the recovery
     * manager.
     */
    @Provides
    @Singleton
    public RxBleClient providesBleClient() {
        return RxBleClient.create(context);
    }

    @Provides
    @Singleton
    public BleManager providesBleManager() {
        return new BleManager(context);
    }

    /**
     * Dagger binds this method by its return type, HidManager, so the method's name plays no part
     * in injection.
     */
    @Provides
    @Singleton
    public HidManager provideHidDetector(BleManager bleManager) {
        return new HidManager(bleManager);
    }

    @Provides
    @Singleton
    public BondManager provideBondManager(BleManager bleManager) {
        return new BondManager(bleManager);
    }

    @Provides
    @Singleton
    public BleScanner provideBleScanner(BleManager bleManager) {
        return new BleScanner(bleManager);
    }

    @Provides
    @Singleton
    public ConnectionManagerHid provideConnectionManagerHid(HidManager hidManager) {
        return new ConnectionManagerHid(hidManager);
    }

    /**
     * Ties the HID branch together; it needs the HID connection manager, so that binding is
     * resolved before this one.
     */
    @Provides
    @Singleton
    public DeviceManagerHid provideDeviceManagerHid(RxBleClient rxBleClient, BleManager bleManager,
                                                    ConnectionManagerHid connectionManager, BondManager bondManager) {
        return new DeviceManagerHid(rxBleClient, bleManager, connectionManager, bondManager);
    }

    @Provides
    @Singleton
    public StateHolderSupport provideStateHolderSupport() {
        return new StateHolderSupport();
    }

    @Provides
    @Singleton
    public ConnectionManagerSupport provideConnectionManagerSupport() {
        return new ConnectionManagerSupport(context);
    }

    @Provides
    @Singleton
    public DeviceStore provideDeviceStore() {
        return new DeviceStore(context);
    }

    @Provides
    @Singleton
    public ServiceDataObserver provideServiceDataObserver() {
        return new ServiceDataObserver();
    }

    /**
     * Receives the same DeviceStore and ServiceDataObserver instances that LoginManager gets, so
     * registration and login work on one store and one observer.
     */
    @Provides
    @Singleton
    public RegManager provideRegManager(ConnectionManagerSupport connectionManager, BondManager bondManager,
                                        DeviceStore deviceStore, ServiceDataObserver serviceDataObserver) {
        return new RegManager(connectionManager, bondManager, deviceStore, serviceDataObserver);
    }

    @Provides
    @Singleton
    public LoginManager provideLoginManager(DeviceStore deviceStore, ServiceDataObserver serviceDataObserver) {
        return new LoginManager(deviceStore, serviceDataObserver);
    }

    /**
     * Has the longest dependency list in the module, and its result is then injected into
     * DeviceManagerSupport, so a change to these inputs also reaches that manager.
     */
    @Provides
    @Singleton
    public AuthManagerSupport provideAuthManagerSupport(StateHolderSupport stateHolder, HidManager hidManager,
                                                        ConnectionManagerSupport connectionManager, RegManager regManager,
                                                        BleScanner bleScanner, LoginManager loginManager,
                                                        DeviceStore deviceStore) {
        return new AuthManagerSupport(stateHolder, hidManager, connectionManager, regManager, bleScanner,
                loginManager, deviceStore);
    }

    @Provides
    @Singleton
    public DeviceManagerSupport provideDeviceManagerSupport(RxBleClient rxBleClient, BleManager bleManager,
                                                            AuthManagerSupport authManager, StateHolderSupport stateHolder,
                                                            BondManager bondManager, DeviceStore deviceStore) {
        return new DeviceManagerSupport(rxBleClient, bleManager, authManager, stateHolder, bondManager, deviceStore);
    }

    /**
     * Callers ask for the ConnectionRecoveryManager type and receive the HID implementation; it is
     * the only provider given timeProvider and the static single-thread SCHEDULER, which every
     * S6BleModule instance in the process shares.
     */
    @Provides
    @Singleton
    public ConnectionRecoveryManager provideConnectionRecoveryManager(RxBleClient rxBleClient, HidManager hidManager,
                                                                      BondManager bondManager) {
        return new ConnectionRecoveryManagerHid(rxBleClient, hidManager, bondManager, timeProvider, SCHEDULER);
    }
}
