/*
 * Declares a poller that is started for one device id and later stopped, and that exposes streams
 * of fetched devices, assigned states, an updating flag and errors.
 */
package ru.gardavex.sdk.device.data;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.StateAssigned;

import rx.Observable;

public interface DeviceLooper {

  String TAG = "Device-Looper";

  void start(long deviceId);

  void stop();

  Observable<Device> observeDevice();

  Observable<StateAssigned> observeState();

  Observable<Boolean> observeUpdating();

  Observable<Throwable> observeError();

  class Error {

    Throwable e;

    Error(Throwable e) {
      this.e = e;
    }
  }
}
