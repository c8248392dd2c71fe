/*
 * Reads and writes the W5 tx levels for the keyless screen. On attach it injects its dependencies
 * and starts following the current device, keeping the latest non-null one in device. setTxLevel
 * uses that device to refuse changes while armed; otherwise it sends both levels through
 * w5DeviceManager and passes the returned settings to the view. getSettings only loads settings
 * for display. Each subscription is registered with add under its own id.
 */
package ru.gardavex.settings.device.blew5;

import javax.inject.Inject;

import ru.gardavex.W5Store;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.ObjectUtils;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

/**
 * Настройки мощности эфира.
 */
public class BleW5KeylessSettingsPresenter extends BaseMvpPresenter<BleW5KeylessSettingsView> {

   private static final String TAG = "BleW5KeylessSettingsPresenter";
   private static final int ID_DEVICE = 1;
   private static final int ID_SET_TX = 2;
   private static final int ID_GET_SETTINGS = 3;

   private final Scheduler uiScheduler;
   private Device device;

   @Inject
   DeviceInteractor deviceInteractor;

   @Inject
   W5DeviceManager w5DeviceManager;

   @Inject
   W5Store w5Store;

   BleW5KeylessSettingsPresenter(Scheduler uiScheduler) {
      this.uiScheduler = uiScheduler;
   }

   @Override
   public void attachView(BleW5KeylessSettingsView view) {
      super.attachView(view);

      // Injection has to happen before observeDevice, which reads deviceInteractor.
      DIContext.getInstance().presenter().inject(this);

      observeDevice();
   }

   private void observeDevice() {
      add(ID_DEVICE, deviceInteractor.observeDevice()
            .filter(ObjectUtils::nonNull)
            .observeOn(uiScheduler)
            .subscribe(d -> this.device = d,
                  e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
   }

   void setTxLevel(int armTxLevel, int disarmTxLevel) {
      // Until observeDevice delivers a first device, the request is dropped with only a log entry
      // and the view gets no feedback.
      if (device == null) {
         SLog.e(TAG, "[observeDevice] no device");
         return;
      }

      getView().showProgress();

      // While armed, the progress shown just above is hidden again at once and the alert replaces
      // any write.
      if (device.isArmed()) {
         getView().hideProgress();
         getView().showAlertArmed();
         return;
      }

      // Results switch to uiScheduler before touching the view; the settings returned after the
      // write replace what the fragment shows, so the summaries reflect what the device reports.
      add(ID_SET_TX, w5DeviceManager.setTxLevel(armTxLevel, disarmTxLevel)
            .observeOn(uiScheduler)
            .subscribe(settings -> {
               getView().hideProgress();
               getView().showSettings(settings);
            }, e -> {
               SLog.e(TAG, "[setTxLevel] failed: %s", e);
               getView().hideProgress();
               getView().showError(e);
            }));
   }

   public void getSettings() {
      // Load failures are only logged, so the summaries keep their previous text.
      add(ID_GET_SETTINGS, w5DeviceManager.getSettings()
            .observeOn(uiScheduler)
            .subscribe(settings -> getView().showSettings(settings),
                  e -> SLog.e(TAG, "[getSettings] failed: %s", e)));
   }
}
