/*
 * Loads and saves the sensor settings of the selected device through DeviceInteractor and reports
 * each step to the attached view. Each call shows progress, looks up the device and runs the
 * request, logs failures, switches to the UI scheduler and hides progress once the subscription
 * ends. The subscription is handed to add.
 */
package ru.gardavex.settings.device;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.device.settings.ShockSens;

import rx.Scheduler;

public class SensorsSettingsPresenter extends BaseMvpPresenter<SensorsSettingsView> {

  private static final String TAG = "SensorsSettingsPresenter";

  @Inject
  DeviceInteractor deviceInteractor;

  private final Scheduler uiScheduler;

  SensorsSettingsPresenter(Scheduler uiScheduler) {
    this.uiScheduler = uiScheduler;
  }

  @Override
  public void attachView(SensorsSettingsView view) {
    super.attachView(view);
    // The interactor is injected here, after the view is attached, so getSettings and save depend
    // on attachView having run first.
    DIContext.getInstance().presenter().inject(this);
  }

  void getSettings() {
    getView().showLoadingProgress();

    add(deviceInteractor.getSelectedOrThrow()
        .flatMap(device -> deviceInteractor.loadSensors(device.getId()))
        .doOnError(throwable -> SLog.e(TAG, "[getSettings] failed: %s", throwable))
        .observeOn(uiScheduler)
        .doOnUnsubscribe(() -> getView().hideProgress())
        .subscribe(shockSens -> getView().showSettings(shockSens),
            throwable -> {
              // The empty state is shown before the error dialog, and closing that dialog leaves
              // the screen.
              getView().showEmpty();
              getView().showGetError(throwable);
            })
    );
  }

  void save(ShockSens shockSens) {
    getView().showSavingProgress();

    add(deviceInteractor.getSelectedOrThrow()
        .flatMap(device -> deviceInteractor.saveSettings(Long.valueOf(device.getId()), shockSens))
        .doOnError(throwable -> SLog.e(TAG, "[save] failed: %s", throwable))
        .observeOn(uiScheduler)
        .doOnUnsubscribe(() -> getView().hideProgress())
        .subscribe(result -> {
              // After a successful save the screen closes right after the toast.
              getView().showToast();
              getView().goBack();
            },
            throwable -> getView().showSaveError(throwable))
    );
  }
}
