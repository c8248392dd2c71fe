/*
 * Declares the holder of a single selected device: its id, model and link, a stream of its
 * changes, and overloads that fold BLE W5 and S6 connection states and events, command snapshots,
 * and server device and state data into that selection. The merge and update methods act on what
 * setSelected stored, and clear() drops it.
 */
package ru.gardavex.sdk.device.data;

import ru.gardavex.ble.s6.event.EventCurState;
import ru.gardavex.ble.s6.event.EventTelemetry;
import ru.gardavex.ble.w5.W5Status;
import ru.gardavex.ble.w5.state.W5State;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.DeviceLink;
import ru.gardavex.slnet.model.device.State;

import rx.Observable;

public interface DeviceHolder {

  /**
   * Log tag that DeviceHolderImpl passes to every SLog call.
   */
  String TAG = "Device-Holder";

  /**
   * Ручной сброс всех связанных значений.
   */
  void clear();

  Long getSelectedId();

  Device getSelected();

  DeviceLink getSelectedLink();

  void setSelected(Long deviceId, Device device, DeviceLink link);

  Observable<Device> observeDevice();

  void updateConnectionState(W5State stateW5);

  void merge(W5Status statusW5);

  void updateConnectionState(ru.gardavex.ble.s6.state.State stateS6);

  void merge(EventTelemetry eventTelemetry);

  void merge(EventCurState eventCurState);

  /**
   * Обновит только поля состояние.
   */
  void merge(CmdSnapshot cmdSnapshot);

  /**
   * Обновит только выбранное устройство.
   */
  void merge(Device device);

  /**
   * Обновит состояние если устройство выбрано.
   */
  void merge(State state);
}
