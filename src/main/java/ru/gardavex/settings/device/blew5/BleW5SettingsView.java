/*
 * Callbacks a BLE W5 settings screen implements so a presenter can show settings, progress,
 * errors, connection state and an armed alert.
 */
package ru.gardavex.settings.device.blew5;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.ble.w5.api.model.SettingsInfo;

public interface BleW5SettingsView extends MvpView {

    void showSettings(SettingsInfo settingsInfo);

    void showProgress();

    void hideProgress();

    void showError(Throwable e);

    void showConnected(boolean isConnected);

    void showAlertArmed();
}
