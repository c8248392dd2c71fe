package ru.gardavex.ble.w5.api.model;

public class StatusBuffer {

  private int receivedCount;

  private final int packetCount;
  private final byte[] buffer;

  public StatusBuffer(int packetCount) {
    this.packetCount = packetCount;
    // A negative packetCount yields an empty buffer, so every part is dropped.
    this.buffer = new byte[Math.max(packetCount, 0) * 16];
  }

  // number is the 1-based packet index; each packet occupies 16 bytes
  public void addPart(int number, byte[] array) {
    if (array == null || number < 1 || number > packetCount) {
      return;
    }
    int offset = (number - 1) * 16;
    if (offset < 0 || offset >= buffer.length || array.length > buffer.length - offset) {
      return;
    }
    System.arraycopy(array, 0, buffer, offset, array.length);
    // A repeated number is copied over and counted again, so the count can exceed packetCount.
    receivedCount++;
  }

  /**
   * Returns the internal array itself.
   */
  public byte[] array() {
    return buffer;
  }

  public int getPacketReceivedCount() {
    return receivedCount;
  }

  public int getPacketCount() {
    return packetCount;
  }
}
