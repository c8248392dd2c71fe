/*
 * Contract the general settings presenter drives: device display, progress, closing the screen and
 * separate save, remove and detach errors.
 */
package ru.gardavex.settings.device;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.model.device.Device;

public interface GeneralSettingsView extends MvpView {

  void showDevice(Device device);
  void showSavingProgress();
  void hideProgress();
  void showProgress();
  void goBack();
  void showError(Throwable e);
  void showRemoveError(Throwable e);
  void showDetachError(Throwable e);

}
