/*
 * Drives the main W5 settings screen. After attach injects its dependencies, the fragment starts
 * two things: observeDevice keeps the latest non-null device and forwards its W5 connection flag
 * to the view, and getSettings loads the settings once. setSlaveTagMode relies on the stored
 * device: without one it does nothing, when the device is armed it warns instead of writing, and
 * otherwise it writes the mode and shows the settings the device returns.
 */
package ru.gardavex.settings.device.blew5;

import javax.inject.Inject;

import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

/**
 * Настройки bleW5.
 */
public class BleW5SettingsPresenter extends BaseMvpPresenter<BleW5SettingsView> {

   private static final String TAG = "BleW5SettingsPresenter";
   private static final int ID_DEVICE = 1;
   private static final int ID_SET_SLAVE = 2;
   private static final int ID_GET_SETTINGS = 3;

   private final Scheduler uiScheduler;
   private Device device;

   @Inject
   DeviceInteractor deviceInteractor;

   @Inject
   W5DeviceManager w5DeviceManager;

   BleW5SettingsPresenter(Scheduler uiScheduler) {
      this.uiScheduler = uiScheduler;
   }

   @Override
   public void attachView(BleW5SettingsView view) {
      super.attachView(view);

      // No device subscription starts here; the fragment calls observeDevice itself after
      // getSettings.
      DIContext.getInstance().presenter().inject(this);
   }

   void observeDevice() {
      add(ID_DEVICE, deviceInteractor.observeDevice()
            .filter(device -> device != null)
            .observeOn(uiScheduler)
            .subscribe(device -> {
               this.device = device;
               // This runs for every emitted device, so the keyless button and switch appear or
               // hide as the connection state changes.
               getView().showConnected(device.isBleW5Connected());
            }, e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
   }

   void setSlaveTagMode(boolean slaveTagMode) {
      // Until observeDevice delivers a device, a click only writes a log entry.
      if (device == null) {
         SLog.e(TAG, "[setSlaveTagMode] no device");
         return;
      }

      getView().showProgress();

      // Progress is hidden again at once and the alert replaces the write.
      if (device.isArmed()) {
         getView().hideProgress();
         getView().showAlertArmed();
         return;
      }

      // On success the returned settings go through showSettings, which sets the switch to the
      // mode the device reports; on failure the view shows an error toast.
      add(ID_SET_SLAVE, w5DeviceManager.setSlaveTagMode(slaveTagMode)
            .observeOn(uiScheduler)
            .subscribe(settings -> {
               getView().hideProgress();
               getView().showSettings(settings);
            }, e -> {
               SLog.e(TAG, "[setSlaveTagMode] failed: %s", e);
               getView().hideProgress();
               getView().showError(e);
            }));
   }

   public void getSettings() {
      // Failures are only logged, so the keyless button and switch stay hidden if no settings have
      // loaded yet.
      add(ID_GET_SETTINGS, w5DeviceManager.getSettings()
            .observeOn(uiScheduler)
            .subscribe(settings -> getView().showSettings(settings),
                  e -> SLog.e(TAG, "[getSettings] failed: %s", e)));
   }
}
