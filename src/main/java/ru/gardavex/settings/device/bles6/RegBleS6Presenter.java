/*
 * Supplies the activity with the bonded BLE items for the current device and passes activation and
 * deactivation of an item's address to DeviceInteractor. Dependencies are injected in attachView,
 * so the other methods need an attached view first.
 */
package ru.gardavex.settings.device.bles6;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleItem;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

import rx.Scheduler;

public class RegBleS6Presenter extends BaseMvpPresenter<RegBleS6View> {
  private static final String TAG = "RegBleS6Presenter";
  private static final int ID_OBSERVE_BONDED = 1;

  @Inject BleInteractor bleInteractor;
  @Inject DeviceInteractor deviceInteractor;

  private final Scheduler uiScheduler;

  RegBleS6Presenter(Scheduler uiScheduler) {
    this.uiScheduler = uiScheduler;
  }

  @Override public void attachView(RegBleS6View view) {
    super.attachView(view);
    DIContext.getInstance().presenter().inject(this);
  }

  void observeBonded() {
    // Each non-null device is mapped to its bonded list, which is delivered on uiScheduler; errors
    // are only logged. The subscription is registered under ID_OBSERVE_BONDED.
    add(ID_OBSERVE_BONDED, deviceInteractor.observeDevice().filter(device -> device != null)
        .doOnNext(device -> SLog.d(TAG, "[observeBonded] device: %s", device))
        .flatMap(device -> bleInteractor.getBonded(device))
        .doOnNext(items -> SLog.i(TAG, "[observeBonded] completed: %s", items))
        .observeOn(uiScheduler)
        .subscribe(items -> getView().showItems(items),
            throwable -> SLog.e(TAG, "[observeBonded] failed: %s", throwable)));
  }

  void activate(BleItem item) {
    deviceInteractor.activate(item.getAddress());
  }

  void deactivate(BleItem item) {
    deviceInteractor.deactivate(item.getAddress());
  }
}
