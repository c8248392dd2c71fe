/*
 * Keeps one selected device in memory, folds updates from several sources into it, and publishes
 * each changed result as a copy through a BehaviorSubject. setSelected stores the id, device and
 * link. The W5 and S6 connection-state methods then record, per MAC address, whether a link is up
 * in two maps. BLE status, telemetry and current-state events are merged only when their address
 * matches the link's MAC. The HTTP device and state merges read those maps to choose a merge
 * variant, and a command snapshot sets one car-state flag. Each change tags the device with a
 * source string before emit(), which skips a null selection and unchanged values.
 */
package ru.gardavex.sdk.device.data;

import java.util.HashMap;
import java.util.Map;

import ru.gardavex.ble.s6.event.EventCurState;
import ru.gardavex.ble.s6.event.EventTelemetry;
import ru.gardavex.ble.s6.state.State;
import ru.gardavex.ble.s6.state.StateActive;
import ru.gardavex.ble.s6.state.StateIdle;
import ru.gardavex.ble.s6.state.StateReady;
import ru.gardavex.ble.w5.W5Status;
import ru.gardavex.ble.w5.state.W5State;
import ru.gardavex.ble.w5.state.W5StateActive;
import ru.gardavex.ble.w5.state.W5StateConnected;
import ru.gardavex.ble.w5.state.W5StateIdle;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.bles6.BleS6MergeHelper;
import ru.gardavex.sdk.cmd.data.executor.W5CmdExecutor;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.sdk.cmd.domain.model.TransportType;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.DeviceLink;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class DeviceHolderImpl implements DeviceHolder {

  /**
   * Source tags passed to Device.setSrc, so each published copy records which input produced it.
   */
  private static final String SRC_BLE_W5_STATUS = "ble_w5_status";
  private static final String SRC_BLE_W5_STATE = "ble_w5_state";
  private static final String SRC_BLE_S6_STATE = "ble_s6_state";
  private static final String SRC_BLE_S6_TELEMETRY = "ble_s6_telemetry";
  private static final String SRC_BLE_S6_CUR_STATE = "ble_s6_cur_state";
  private static final String SRC_HTTP_DEVICE_OVER_BLE_W5 = "http_device_over_ble_w5";
  private static final String SRC_HTTP_DEVICE_OVER_BLE_S6 = "http_device_over_ble_s6";
  private static final String SRC_HTTP_DEVICE = "http_device";
  private static final String SRC_HTTP_STATE_OVER_BLE_W5 = "http_state_over_ble_w5";
  private static final String SRC_HTTP_STATE_OVER_BLE_S6 = "http_state_over_ble_s6";
  private static final String SRC_HTTP_STATE = "http_state";
  private static final String SRC_CMD_HTTP = "cmd_http";
  private static final String SRC_CMD_BLE_W5 = "cmd_ble_w5";
  private static final String SRC_CMD_BLE_S6 = "cmd_ble_s6";
  private static final String SRC_CMD_SMS = "cmd_sms";
  private static final String SRC_CMD = "cmd";
  private static final String SRC_CLEAR = "clear";
  private static final String SRC_DB = "db";

  /**
   * Per-subscriber buffer size for observeDevice when a consumer is slower than updates; RxJava
   * signals an overflow error once it is exceeded.
   */
  private static final long CAPACITY = 50;

  private Device selected;
  private DeviceLink link;
  private Long selectedId;
  /**
   * MAC address to true while the W5 link to that address is in W5StateConnected. Other active
   * states remove the entry, and idle or clear() empties the whole map.
   */
  private final Map<String, Boolean> connectionW5;
  /**
   * Same bookkeeping for S6, where only StateReady adds an entry. Idle, a missing link and clear()
   * empty the map.
   */
  private final Map<String, Boolean> connectionS6;
  /**
   * Holds the last published copy, or null after clear(). emit() compares against it to drop
   * duplicates, and new subscribers receive it at once.
   */
  private final BehaviorSubject<Device> deviceObservable;

  public DeviceHolderImpl() {
    this.connectionW5 = new HashMap<>();
    this.connectionS6 = new HashMap<>();
    this.deviceObservable = BehaviorSubject.create();
  }

  @Override
  public void setSelected(Long deviceId, Device device, DeviceLink link) {
    SLog.d(TAG, "[setSelected] deviceId: %s, link: %s, device: %s", deviceId, link, device);
    this.selectedId = deviceId;
    this.selected = device;
    this.link = link;

    // A null link yields a null MAC, so the device's MAC is cleared along with the two connection
    // flags below.
    final String macAddress = link != null ? link.getMacAddress() : null;
    // With a null device only the id and link are kept, and emit() publishes nothing.
    if (selected != null) {

      selected.setMacAddress(macAddress);

      // With no link, no BLE connection can belong to this device, so both flags are forced off.
      if (this.link == null) {
        selected.setBleW5Connected(false);
        selected.setBleS6Connected(false);
      }

      this.selected.setSrc(SRC_DB);
    }

    // The connection maps are not reset here, so an existing W5 or S6 entry for the same MAC still
    // decides the branch taken by the HTTP merges.
    emit();
  }

  @Override
  public void clear() {
    SLog.d(TAG, "[clear] no args");
    connectionW5.clear();
    connectionS6.clear();
    this.link = null;
    this.selected = null;
    this.selectedId = null;
    // Publishes null directly, bypassing emit(), so subscribers see the deselection. Because the
    // subject then holds null, the next emit() of any device differs and is published.
    this.deviceObservable.onNext(null);
  }

  public Long getSelectedId() {
    return selectedId;
  }

  public Device getSelected() {
    return selected;
  }

  public DeviceLink getSelectedLink() {
    return link;
  }

  @Override
  public Observable<Device> observeDevice() {
    // map calls copy() for every item each subscriber receives, on top of the copy emit() stores.
    // A null from clear() passes through unchanged.
    return deviceObservable.onBackpressureBuffer(CAPACITY).map(device -> {
      return device != null ? device.copy() : null;
    });
  }

  /**
   * Idle resets all W5 bookkeeping. Any other state is cast to W5StateActive and applied only when
   * its address equals the link's MAC.
   */
  @Override
  public void updateConnectionState(W5State stateW5) {

    if (selected == null) {
      SLog.w(TAG, "[updateConnectionState] skip stateW5; no selected");
      return;
    }

    if (link == null) {
      SLog.w(TAG, "[updateConnectionState] skip stateW5; no link");
      return;
    }

    // Idle is handled before the cast below, since only W5StateActive exposes getAddress().
    if (stateW5 instanceof W5StateIdle) {

      SLog.d(TAG, "[updateConnectionState] stateW5: %s", stateW5);

      connectionW5.clear();
      selected.setMacAddress(link.getMacAddress());
      selected.setBleW5Connected(false);
      selected.setSrc(SRC_BLE_W5_STATE);

      emit();

      return;
    }

    // A non-idle state that is not a W5StateActive throws ClassCastException here, and a null
    // stateW5 reaches getAddress() and throws NullPointerException.
    final String address = ((W5StateActive) stateW5).getAddress();

    // Events for another address leave both the map and the device untouched. For example, with
    // link MAC A and event address B nothing changes and nothing is emitted.
    if (address == null || !address.equals(link.getMacAddress())) {
      SLog.w(TAG, "[updateConnectionState] skip stateW5; unexpected address: %s, expected: %s",
        address, link);
      return;
    }

    SLog.d(TAG, "[updateConnectionState] stateW5: %s", stateW5);

    selected.setMacAddress(address);
    // Only W5StateConnected sets the flag. Any other active state sets it false and drops the map
    // entry, which makes the HTTP merges stop treating W5 as connected.
    selected.setBleW5Connected(stateW5 instanceof W5StateConnected);
    selected.setSrc(SRC_BLE_W5_STATE);

    if (stateW5 instanceof W5StateConnected) {
      connectionW5.put(address, true);
    } else {
      connectionW5.remove(address);
    }

    emit();
  }

  /**
   * Applies the W5 status to both getCarState() and getCarAlrState(), but only when the status
   * comes from the linked MAC. The source tag and emit() run whether or not the address matched.
   */
  @Override
  public void merge(W5Status statusW5) {

    if (selected == null) {
      SLog.w(TAG, "[merge] skip statusW5; no selected");
      return;
    }

    if (link == null) {
      SLog.w(TAG, "[merge] skip statusW5; no link");
      return;
    }

    if (statusW5 == null) {
      SLog.w(TAG, "[merge] skip statusW5; status is null");
      return;
    }

    SLog.d(TAG, "[merge] statusW5: %s", statusW5);

    if (link.getMacAddress().equals(statusW5.getAddress())) {
      W5CmdExecutor.apply(selected.getCarState(), statusW5.getStatus());
      W5CmdExecutor.apply(selected.getCarAlrState(), statusW5.getStatus());
    }

    selected.setSrc(SRC_BLE_W5_STATUS);
    emit();
  }

  /**
   * Mirrors the W5 method with S6 types. Here a missing link clears the S6 data and publishes
   * instead of only skipping, and only StateReady counts as connected.
   */
  @Override
  public void updateConnectionState(State stateS6) {

    if (selected == null) {
      SLog.d(TAG, "[updateConnectionState] skip stateS6; no selected");
      return;
    }

    if (link == null) {
      SLog.w(TAG, "[updateConnectionState] skip stateS6; no link");
      connectionS6.clear();
      selected.setMacAddress(null);
      selected.setBleS6Connected(false);
      selected.setSrc(SRC_BLE_S6_STATE);
      emit();
      return;
    }

    if (stateS6 instanceof StateIdle) {
      connectionS6.clear();
      selected.setMacAddress(link.getMacAddress());
      selected.setBleS6Connected(false);
      selected.setSrc(SRC_BLE_S6_STATE);
      emit();
      return;
    }

    // A non-idle state that is not a StateActive throws ClassCastException here.
    final String address = ((StateActive) stateS6).getAddress();

    if (address == null || !address.equals(link.getMacAddress())) {
      SLog.w(TAG, "[updateConnectionState] skip stateS6; unexpected address: %s, expected: %s",
        address, link);
      return;
    }

    SLog.w(TAG, "[updateConnectionState] stateS6: %s", stateS6);

    selected.setMacAddress(address);
    selected.setBleS6Connected(stateS6 instanceof StateReady);
    selected.setSrc(SRC_BLE_S6_STATE);

    // The map entry exists only while the state is StateReady, so isS6Connected turns false for
    // any other active state at this address.
    if (stateS6 instanceof StateReady) {
      connectionS6.put(address, true);
    } else {
      connectionS6.remove(address);
    }

    emit();
  }

  /**
   * Telemetry is merged through BleS6MergeHelper only when its address equals the linked MAC.
   */
  @Override
  public void merge(EventTelemetry eventTelemetry) {

    if (selected == null) {
      SLog.w(TAG, "[merge] skip telemetry; no selected");
      return;
    }

    if (link == null) {
      SLog.w(TAG, "[merge] skip telemetry; no link");
      return;
    }

    if (eventTelemetry == null) {
      SLog.d(TAG, "[merge] skip telemetry; event is null");
      return;
    }

    SLog.d(TAG, "[merge] telemetry: %s", eventTelemetry);

    if (link.getMacAddress().equals(eventTelemetry.getAddress())) {
      BleS6MergeHelper.merge(selected, eventTelemetry.getTelemetry());
    }

    selected.setSrc(SRC_BLE_S6_TELEMETRY);
    emit();
  }

  /**
   * The null-event check comes before the link check. A non-null event with no link therefore
   * clears the S6 map, the MAC and the S6 flag, then publishes.
   */
  @Override
  public void merge(EventCurState eventCurState) {

    if (selected == null) {
      SLog.w(TAG, "[merge] skip curState; no selected");
      return;
    }

    if (eventCurState == null) {
      SLog.d(TAG, "[merge] skip curState; event is null");
      return;
    }

    if (link == null) {
      SLog.w(TAG, "[merge] skip curState; no link");
      connectionS6.clear();
      selected.setMacAddress(null);
      selected.setBleS6Connected(false);
      selected.setSrc(SRC_BLE_S6_CUR_STATE);
      emit();
      return;
    }

    SLog.d(TAG, "[merge] curState: %s", eventCurState);

    if (link.getMacAddress().equals(eventCurState.getAddress())) {
      BleS6MergeHelper.merge(selected, eventCurState.getCurState());
    }

    selected.setSrc(SRC_BLE_S6_CUR_STATE);
    emit();
  }

  /**
   * Обновит состояние если устройство выбрано.
   */
  @Override
  public void merge(CmdSnapshot cmdSnapshot) {

    if (selected == null || selected.getId() == null) {
      SLog.w(TAG, "[merge] skip cmdSnapshot; no selected or id: %s", selected);
      return;
    }

    if (cmdSnapshot.isEmpty()) {
      SLog.w(TAG, "[merge] skip cmdSnapshot; snapshot is empty: %s", cmdSnapshot);
      return;
    }

    // Only a CmdStateCompleted for the selected id changes anything. Any other state, including
    // null, returns silently with no log and no emit.
    final CmdState cmdState = cmdSnapshot.getState(selected.getId());
    if (cmdState instanceof CmdStateCompleted) {

      final CmdStateCompleted completedState = (CmdStateCompleted) cmdState;

      final Command cmd = completedState.getCmd();
      // The command's control names one car-state key, and the completed state maps keys to
      // reported Booleans. For example, key K mapped to true sets carState K to true.
      final String affectedStateParam = cmd.getControl().getAffectedStateParam();
      final Boolean stateValue = completedState.getState() != null
        ? completedState.getState().get(affectedStateParam) : null;

      if (affectedStateParam == null || stateValue == null) {
        SLog.w(TAG, "[merge] skip cmdState; invalid cmdState: %s", cmdState);
        return;
      }

      // Rejects a command recorded for a different device id, and a device with no car state to
      // write into.
      if (selected.getCarState() == null
        || !selected.getId().equals(cmd.getDeviceId())) {
        SLog.w(TAG, "[merge] skip cmdState; cmd: %s, selected: %s", cmd, selected);
        return;
      }

      // Equal values would leave the device unchanged, so the method returns before setSrc and
      // emit.
      if (stateValue.equals(selected.getCarState().get(affectedStateParam))) {
        SLog.w(TAG, "[merge] skip cmdState; same values: %s, %s", cmd, selected);
        return;
      }

      SLog.d(TAG, "[merge] cmdState: %s", cmdState);

      selected.getCarState().set(affectedStateParam, stateValue);
      selected.setSrc(SRC_CMD);
      emit();
    }
  }

  /**
   * Обновит только выбранное устройство.
   */
  @Override
  public void merge(Device device) {

    // Checks selectedId rather than selected. When setSelected got only an id and a null device,
    // the incoming device becomes the selection here.
    if (selectedId == null) {
      SLog.w(TAG, "[merge] skip device; no selectedId");
      return;
    }

    if (selected == null) {
      SLog.w(TAG, "[merge] set device");
      selected = device;
    }

    // W5 is checked first, then S6, then neither. The linked MAC must be marked true in the
    // matching map for mergeExceptW5 or mergeExceptS6 to be used; otherwise mergePersisted
    // applies.
    if (isW5Connected()) {

      SLog.d(TAG, "[merge] device (except w5): %s", device);

      selected.mergeExceptW5(device);
      selected.setSrc(SRC_HTTP_DEVICE_OVER_BLE_W5);

    } else if (isS6Connected()) {

      SLog.d(TAG, "[merge] device (except s6): %s", device);

      selected.mergeExceptS6(device);
      selected.setSrc(SRC_HTTP_DEVICE_OVER_BLE_S6);

    } else {

      SLog.d(TAG, "[merge] device (persisted): %s", device);

      selected.mergePersisted(device);
      selected.setSrc(SRC_HTTP_DEVICE);
    }

    emit();
  }

  @Override
  public void merge(ru.gardavex.slnet.model.device.State state) {

    // Same branch order as merge(Device), but it needs a selected device and falls back to
    // Device.merge(state) instead of mergePersisted.
    if (selected == null) {
      SLog.w(TAG, "[merge] skip state; no selected");
      return;
    }

    if (isW5Connected()) {

      SLog.d(TAG, "[merge] state (except w5): %s", state);

      selected.mergeExceptW5(state);
      selected.setSrc(SRC_HTTP_STATE_OVER_BLE_W5);

    } else if (isS6Connected()) {

      SLog.d(TAG, "[merge] state (except s6): %s", state);

      selected.mergeExceptS6(state);
      selected.setSrc(SRC_HTTP_STATE_OVER_BLE_S6);

    } else {

      SLog.d(TAG, "[merge] state (persisted): %s", state);

      selected.merge(state);
      selected.setSrc(SRC_HTTP_STATE);
    }

    emit();
  }

  /**
   * Publishes a copy of selected unless it equals the subject's stored value, so a change counts
   * only if Device.equals detects it.
   */
  private void emit() {

    if (selected == null) {
      SLog.w(TAG, "[emit] skip; no selected");
      return;
    }

    if (selected.equals(deviceObservable.getValue())) {
      SLog.w(TAG, "[emit] skip; no changes");
      return;
    }

    // Publishing selected itself would store the very object the merge methods keep mutating. The
    // equality check above would then suppress every later emission.
    final Device copy = selected.copy();

    SLog.d(TAG, "[emit] copy:  %s", copy);

    deviceObservable.onNext(copy);
  }

  /**
   * Both checks are true only when a link exists, its MAC is non-null, and the map holds true for
   * it. A missing entry counts as disconnected.
   */
  private boolean isW5Connected() {
    return link != null && isW5Connected(link.getMacAddress());
  }

  private boolean isW5Connected(String macAddress) {

    if (macAddress == null) {
      return false;
    }

    Boolean connected = connectionW5.get(macAddress);
    return connected != null && connected;
  }

  private boolean isS6Connected() {
    return link != null && isS6Connected(link.getMacAddress());
  }

  private boolean isS6Connected(String macAddress) {

    if (macAddress == null) {
      return false;
    }

    Boolean connected = connectionS6.get(macAddress);
    return connected != null && connected;
  }

  /**
   * Maps a command transport to its source tag. A null transportType throws NullPointerException
   * in the switch, and an enum value without a case falls back to SRC_CMD.
   */
  private String getSrcCmd(TransportType transportType) {
    switch (transportType) {
      case BLE_5:
        return SRC_CMD_BLE_W5;
      case BLE_6:
        return SRC_CMD_BLE_S6;
      case HTTP:
        return SRC_CMD_HTTP;
      case SMS:
        return SRC_CMD_SMS;
    }
    return SRC_CMD;
  }
}
