/*
 * Presenter for the general settings screen: it streams the selected device to the view and runs
 * save, remove and detach against the currently selected device, each result switched to the UI
 * scheduler. Injection happens in attachView, so every operation needs the view attached first.
 * Each subscription is passed to add under its own key.
 */
package ru.gardavex.settings.device;

import javax.inject.Inject;

import ru.gardavex.app.UserStore;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.devicedeprecated.Info;

import rx.Scheduler;

public class GeneralSettingsPresenter extends BaseMvpPresenter<GeneralSettingsView> {

  private static final String TAG = "GeneralSettingsPresenter";

  /**
   * Distinct keys for add, one per operation.
   */
  private final static int ID_DEVICE = 1;
  private final static int ID_SAVE = 2;
  private final static int ID_REMOVE = 3;
  private final static int ID_DETACH = 4;

  @Inject
  DeviceInteractor deviceInteractor;
  @Inject
  UserStore userStore;

  private final Scheduler uiScheduler;

  GeneralSettingsPresenter(Scheduler uiScheduler) {
    this.uiScheduler = uiScheduler;
  }

  @Override
  public void attachView(GeneralSettingsView view) {
    super.attachView(view);
    DIContext.getInstance().presenter().inject(this);
  }

  void observeDevice() {
    // Called by the fragment after its view is created; null devices are filtered out and errors
    // are only logged.
    add(ID_DEVICE,
        deviceInteractor.observeDevice()
            .filter(device -> device != null)
            .doOnNext(device -> SLog.d(TAG, "[observeDevice] device: %s", device))
            .observeOn(uiScheduler)
            .subscribe(
                device -> getView().showDevice(device),
                e -> SLog.d(TAG, "[observeDevice] failed: %s", e)
            ));
  }

  void save(Info info) {
    // Progress shows before the chain starts and is hidden by doOnUnsubscribe, which fires after
    // success, failure or cancellation alike.
    getView().showSavingProgress();
    add(ID_SAVE,
        deviceInteractor.getSelectedOrThrow()
            .flatMap(selected -> deviceInteractor.saveInfo(selected.getId(), info))
            .doOnError(e -> SLog.e(TAG, "[save] failed: %s", e))
            .observeOn(uiScheduler)
            .doOnUnsubscribe(() -> getView().hideProgress())
            .subscribe(
                saved -> getView().goBack(),
                e -> getView().showError(e)
            ));
  }

  void removeDevice() {
    // The user id is read once, before subscribing, and passed with the device id to deleteDevice.
    final Long userId = userStore.getUserId();
    SLog.i(TAG, "[removeDevice] userId: %s", userId);
    getView().showProgress();
    add(ID_REMOVE,
        deviceInteractor.getSelectedOrThrow()
            .flatMap(device -> deviceInteractor.deleteDevice(userId, device.getId()))
            .observeOn(uiScheduler)
            .subscribe(
                result -> {
                  SLog.i(TAG, "[removeDevice] completed: %s", result);
                  // Progress is hidden in each branch here because this chain has no
                  // doOnUnsubscribe.
                  getView().hideProgress();
                  getView().goBack();
                },
                e -> {
                  SLog.e(TAG, "[removeDevice] failed: %s", e);
                  getView().hideProgress();
                  getView().showRemoveError(e);
                }
            ));
  }

  void detachDevice() {
    SLog.i(TAG, "[detachDevice] no args");
    getView().showProgress();
    add(ID_DETACH,
        deviceInteractor.getSelectedOrThrow()
            .flatMap(device -> deviceInteractor.detachDevice(device.getId()))
            .observeOn(uiScheduler)
            .subscribe(
                result -> {
                  SLog.i(TAG, "[detachDevice] completed: %s", result);
                  getView().hideProgress();
                  getView().goBack();
                },
                e -> {
                  SLog.e(TAG, "[detachDevice] failed: %s", e);
                  getView().hideProgress();
                  getView().showDetachError(e);
                }
            ));
  }

}
