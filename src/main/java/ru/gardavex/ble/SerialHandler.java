/*
 * Reassembles a device serial number that arrives over several BLE writes. A 3-byte header
 * announces either a serial of a given length or a block to skip. Later writes are counted against
 * that length, and the listener gets the trimmed serial once enough bytes have arrived.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothDevice;

import ru.gardavex.ble.model.application.MainBlockData;

public class SerialHandler {
  private final Listener listener;
  private StringBuilder buffer = new StringBuilder();
  private int serialCount;
  private int possibCount;

  public SerialHandler(Listener listener) {
    this.listener = listener;
  }

  public void handle(BluetoothDevice device, byte[] value) {
      if (serialCount > 0) {
        // Decoded with the platform default charset; with 12 bytes announced, chunks of 8 then 4
        // bring serialCount to 4 and then 0, which emits. The whole last chunk is appended even
        // when it runs past the announced length.
        buffer.append(new String(value));
        serialCount -= value.length;
        // The listener fires once the received bytes reach the announced length.
        if (serialCount <= 0) {
          String serial = buffer.toString().trim();
          buffer.delete(0, buffer.length());
          listener.onSerialReceived(device, serial);
        }
      } else if (possibCount > 0) {
        possibCount -= value.length;
      } else if (value.length == 3) {
        Byte code = MainBlockData.DATA_CODE.toByte(value);
        Short len = MainBlockData.DATA_LEN.toShort(value);
        if (code != null && len != null) {
          buffer.delete(0, buffer.length());
          // code 0x01 announces the serial length, 0x02 a block of bytes to skip
          switch (code) {
            case MainBlockData.PACKAGE_SERIAL_NUM: serialCount = len; break;
            case MainBlockData.PACKAGE_POSSIBILITIES: possibCount = len; break;
          }
        }
      }
  }

  public interface Listener {
    void onSerialReceived(BluetoothDevice device, String serial);
  }
}
