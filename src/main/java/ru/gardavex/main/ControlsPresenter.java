/*
 * Presenter for the controls screen. On attach it injects its dependencies and then starts the
 * command observers inherited from CmdPresenter. observeDevice, called by the view, tracks the
 * current device and reloads the control list whenever the device id changes. Loads are keyed, so
 * a new load replaces one still pending. Each result switches the view between list, empty and
 * error states.
 */
package ru.gardavex.main;

import ru.gardavex.core.ObjectUtils;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class ControlsPresenter extends CmdPresenter<ControlsView> {

  private static final String TAG = "ControlsPresenter";

  /**
   * Key of the controls request, so a new request replaces the one still pending.
   */
  private static final int GET_CONTROLS = 1;

  /**
   * Last non-null device received. getDeviceId reads the id for loading controls from it.
   */
  private Device device;

  ControlsPresenter(Scheduler uiScheduler) {
    super(uiScheduler);
  }

  @Override public void attachView(ControlsView view) {
    super.attachView(view);
    // Injection must come before observeCmd below, which uses the injected interactors.
    DIContext.getInstance().presenter().inject(this);

    this.observeStandaloneMode();
    this.observeCmd();
  }

  void observeDevice() {
    add(deviceInteractor.observeDevice()
            .filter(ObjectUtils::nonNull)
            .observeOn(uiScheduler)
            .subscribe(newDeviceInstance -> {
              // Reloads only for the first device or a new id. For example, a new instance with
              // the same id just goes to showDevice.
              final boolean isResetControls = device == null || !device.getId().equals(newDeviceInstance.getId());
              this.device = newDeviceInstance;
              // если поменяли активное устройство, то сразу же нужно его обновить
              if (isResetControls) {
                this.getControls();
              }
              this.getView().showDevice(this.device);
            }, error -> SLog.e(TAG, "[observeMode] failed: %s", error)));
  }

  private void observeStandaloneMode() {
    add(deviceInteractor.observeStandalone()
            .observeOn(uiScheduler)
            .subscribe(deviceModeInstance -> { }));
  }

  private void getControls() {
    Long deviceId = this.getDeviceId();
    SLog.d(TAG, "[getControls] deviceId: %s", deviceId);
    if (deviceId == null)
      return;

    // The loading indicator is shown before the request, and both the success and failure paths
    // hide it.
    this.getView().showProgress();

    add(GET_CONTROLS, deviceInteractor.obtainControls(deviceId)
        .observeOn(uiScheduler) // переключаемся на поток UI
        .subscribe(controls -> {
          SLog.d(TAG, "[getControls] succeed: %s", controls);
          getView().hideProgress();
          if (controls.isEmpty()) {
            getView().showEmpty();
          } else {
            getView().showItems(controls);
          }
        }, error -> {
          SLog.e(TAG, "[getControls] failed: %s", error);
          getView().hideProgress();
          getView().showEmpty();
          getView().showError(error);
        }));
  }

  private Long getDeviceId() {
    return this.device != null ? this.device.getId() : null;
  }
}
