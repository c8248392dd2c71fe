/*
 * Dagger module that supplies the settings store and the W5 device manager as singletons, both
 * built from the Context given to the constructor. The manager provider takes the settings store
 * from the graph, so the store is always built first. On API 18 and above, the real manager gets
 * an Rx scheduler backed by one static worker thread. Below API 18 the module hands out a stub
 * that does nothing.
 */
package ru.gardavex.ble.w5.di;

import android.content.Context;
import android.os.Build;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import ru.gardavex.ble.w5.SettingsStore;
import ru.gardavex.ble.w5.SettingsStoreImpl;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.ble.w5.W5DeviceManagerImpl;
import ru.gardavex.ble.w5.W5Status;
import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.state.W5State;
import ru.gardavex.core.ThreadFactoryBuilder;

import rx.Observable;
import rx.schedulers.Schedulers;

@dagger.Module
public class W5BleModule {
    private final Context context;

    /**
     * This field is static, so every module instance and every manager it builds share this one
     * thread. Schedulers.from wraps it, so the manager's scheduled Rx work runs one task at a
     * time, in the order it was submitted.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
            .setAlias("w5")
            .build());

    public W5BleModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public SettingsStore provideSettingsStore() {
        return new SettingsStoreImpl(context);
    }

    @Provides
    @Singleton
    public W5DeviceManager provideW5DeviceManager(SettingsStore settings) {
        // API 18 is the first Android level with the BLE GATT API, so older devices get the stub
        // instead.
        if (Build.VERSION.SDK_INT >= 18)
            return new W5DeviceManagerImpl(context, settings, Schedulers.from(EXECUTOR));
        else return new W5DeviceManagerMock();
    }

    /**
     * Every stream completes at once without emitting, start and stop do nothing, and isConnected
     * is always false, so callers never see a device.
     */
    private class W5DeviceManagerMock implements W5DeviceManager {
        @Override
        public Observable<W5State> observeState() {
            return Observable.empty();
        }

        @Override
        public Observable<W5Status> observeStatus() {
            return Observable.empty();
        }

        @Override
        public Observable<W5Status> sendControl(byte cmd) {
            return Observable.empty();
        }

        @Override
        public Observable<SettingsInfo> getSettings() {
            return Observable.empty();
        }

        @Override
        public Observable<SettingsInfo> setTxLevel(int value, int level) {
            return Observable.empty();
        }

        @Override
        public Observable<SettingsInfo> setSlaveTagMode(boolean isSet) {
            return Observable.empty();
        }

        @Override
        public Observable<DeviceStatus> getStatus() {
            return Observable.empty();
        }

        @Override
        public void start(String bluetoothDeviceAddress) {

        }

        @Override
        public void stop() {

        }

        @Override
        public boolean isConnected(String deviceAddress) {
            return false;
        }
    }
}
