package ru.gardavex.ble.w5;

import ru.gardavex.ble.w5.api.model.SettingsInfo;

/**
 * Persists device settings and a transmit power value, and reads them back.
 */
public interface SettingsStore {

    boolean setSettingsInfo(SettingsInfo settingsInfo);

    SettingsInfo getSettingsInfo();

    boolean setTxPower(int txPower);

    boolean clear();

}
