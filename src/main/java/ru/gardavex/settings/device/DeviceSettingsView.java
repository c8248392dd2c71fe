/*
 * Contract the device settings presenter drives with each non-null device.
 */
package ru.gardavex.settings.device;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.model.device.Device;

public interface DeviceSettingsView extends MvpView {

  void showDevice(Device device);
  void showEmpty();

}
