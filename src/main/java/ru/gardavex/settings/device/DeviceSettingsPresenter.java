/*
 * Presenter that pushes every non-null device from the device interactor to the attached view,
 * switching to the supplied UI scheduler first; errors are only logged.
 */
package ru.gardavex.settings.device;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class DeviceSettingsPresenter extends BaseMvpPresenter<DeviceSettingsView> {

  private static final String TAG = "DeviceSettingsPresenter";

  @Inject
  DeviceInteractor deviceInteractor;
  private final Scheduler uiScheduler;

  DeviceSettingsPresenter(Scheduler uiScheduler) {
    this.uiScheduler = uiScheduler;
  }

  @Override
  public void attachView(DeviceSettingsView view) {
    super.attachView(view);
    // Injection must come before observeDevice, which reads deviceInteractor.
    DIContext.getInstance().presenter().inject(this);
    observeDevice();
  }

  /**
   * Last device delivered; written on the UI scheduler just before showDevice.
   */
  private Device device;

  private void observeDevice() {
    // The subscription goes to add, inherited from the base presenter.
    add(deviceInteractor.observeDevice()
        .filter(device -> device != null)
        .observeOn(uiScheduler)
        .subscribe(
            device -> {
              SLog.d(TAG, "[observeDevice] device: %s", device);
              this.device = device;
              getView().showDevice(this.device);
            },
            e -> SLog.e(TAG, "[observeDevice] failed: %s", e)
        ));
  }
}
