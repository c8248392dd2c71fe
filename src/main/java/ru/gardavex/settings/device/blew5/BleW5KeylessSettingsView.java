/*
 * Callbacks the keyless presenter uses to drive its screen: progress on and off, an armed warning,
 * loaded or saved settings, and a save error.
 */
package ru.gardavex.settings.device.blew5;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.ble.w5.api.model.SettingsInfo;

public interface BleW5KeylessSettingsView extends MvpView {
   void showAlertArmed();

   void showProgress();

   void hideProgress();

   void showSettings(SettingsInfo settings);

   void showError(Throwable e);
}
