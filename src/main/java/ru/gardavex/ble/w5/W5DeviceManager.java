/*
 * Declares the operations for managing a device by its address. start and stop take the address
 * and end the session, and the commands and queries return Observables of device status and
 * settings. It also exposes state and status streams for observers.
 */
package ru.gardavex.ble.w5;

import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.state.W5State;

import rx.Observable;

public interface W5DeviceManager {

    String TAG = "Device-ManagerW5";

    void start(String address);

    void stop();

    boolean isConnected(String address);

    Observable<W5Status> sendControl(byte control);

    Observable<DeviceStatus> getStatus();

    Observable<SettingsInfo> setTxLevel(int armTxLevel, int disarmTxLevel);

    Observable<SettingsInfo> getSettings();

    Observable<SettingsInfo> setSlaveTagMode(boolean enabled);

    Observable<W5State> observeState();

    Observable<W5Status> observeStatus();

}
