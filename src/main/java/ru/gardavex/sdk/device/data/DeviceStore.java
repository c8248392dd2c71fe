package ru.gardavex.sdk.device.data;

/**
 * Persists the selected device id, per-device info and balance update times, and the connection
 * recovery flag; setters return a boolean.
 */
public interface DeviceStore {

  boolean setSelected(Long deviceId);

  Long getSelected();

  boolean clear();

  boolean setInfoLastUpdate(Long deviceId, Long updateTime);

  long getInfoLastUpdate(Long deviceId);

  boolean setBalanceLastUpdate(Long deviceId, Long updateTime);

  long getBalanceLastUpdate(Long deviceId);

  boolean setConnectionRecoveryEnabled(boolean enabled);

  boolean isConnectionRecoveryEnabled();
}
