/*
 * Base callback for a local GATT server that routes client writes on three application
 * characteristics to subclass hooks. Status writes are first stored in TagStore by block id and
 * then reported, control writes are forwarded unchanged, and a one-byte app-id result ends in
 * onMainCompleted. Stored status and the serial can be read back through TagStore.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

public abstract class BleMainCallback extends BleCallback {

  protected Context context;

  public BleMainCallback(Context context) {
    this.context = context;
  }

  @Override
  public void onCharacteristicWriteRequest(BluetoothDevice device, String serial, int requestId,
      BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded,
      int offset, byte[] value) {
    String uuid = characteristic.getUuid().toString();
    // UUID.toString yields lowercase hex, hence the case-insensitive match against these uppercase
    // constants; writes to any other characteristic are ignored.
    if ("0000D501-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuid)) {
      // Saving first means a getStatus call made inside onStatusReceived already sees this value.
      saveStatus(value);
      onStatusReceived(device, serial, value);
    } else if ("0000D502-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuid)) {
      onControlReceived(device, serial, value);
    } else if ("0000D504-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuid)) {
      onWriteAppId(device, value);
    }
  }

  public abstract void onMainCompleted(BluetoothDevice device, String serial, boolean success);

  public abstract void onControlReceived(BluetoothDevice device, String serial, byte[] control);

  public abstract void onStatusReceived(BluetoothDevice device, String serial, byte[] status);

  private void onWriteAppId(BluetoothDevice device, byte[] value) {
    if (value == null) {
      return;
    }
    // Only a single-byte payload counts: {1} reports success, any other single byte reports
    // failure, and {1, 0} is ignored.
    if (value.length == 1) {
      byte result = value[0];
      String serial = TagStore.getInstance(context).getConnected(device);
      onMainCompleted(device, serial, result == 1);
    }
  }

  private void saveStatus(byte[] status) {
    if (status == null || status.length == 0) {
      return;
    }
    // The first byte selects the block, so a status {3, ...} is stored under block 3; null or
    // empty payloads are dropped.
    byte blockId = status[0];
    TagStore.saveStatus(context, blockId, status);
  }

  public byte[] getStatus(byte blockId) {
    return TagStore.getStatus(context, blockId);
  }

  public String getSerial() {
    return TagStore.getSerial(context);
  }
}
