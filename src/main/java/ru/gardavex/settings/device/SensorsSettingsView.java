/*
 * Callbacks the presenter drives: loading and saving progress, the settings, the empty state,
 * errors, the toast and leaving the screen.
 */
package ru.gardavex.settings.device;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.api.device.settings.ShockSens;

public interface SensorsSettingsView extends MvpView {

  void showLoadingProgress();

  void showSettings(ShockSens shockSens);

  void showSavingProgress();

  void goBack();

  void showToast();

  void showSaveError(Throwable throwable);

  void showGetError(Throwable throwable);

  void showEmpty();

  void hideProgress();
}
