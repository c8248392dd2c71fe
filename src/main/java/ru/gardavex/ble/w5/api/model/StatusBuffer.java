/*
 * Reassembles numbered 16-byte packets into one fixed buffer and counts each distinct packet
 * number once. The count reaches packetCount only after every number from 1 to packetCount has
 * been accepted.
 */
package ru.gardavex.ble.w5.api.model;

public class StatusBuffer {

  private int receivedCount;

  private final int packetCount;
  private final byte[] buffer;
  private final boolean[] received;

  public StatusBuffer(int packetCount) {
    this.packetCount = packetCount;
    // A negative count gives empty arrays, so every later addPart returns early.
    this.buffer = new byte[Math.max(packetCount, 0) * 16];
    this.received = new boolean[Math.max(packetCount, 0)];
  }

  // number is the 1-based packet index; each packet occupies 16 bytes
  public void addPart(int number, byte[] array) {
    if (array == null || number < 1 || number > packetCount) {
      return;
    }
    int offset = (number - 1) * 16;
    // An array longer than 16 bytes is accepted if it fits before the buffer's end, and it then
    // overwrites later slots without marking them received.
    if (offset < 0 || offset >= buffer.length || array.length > buffer.length - offset) {
      return;
    }
    System.arraycopy(array, 0, buffer, offset, array.length);
    // A repeated number is copied over but counted only once.
    if (!received[number - 1]) {
      received[number - 1] = true;
      receivedCount++;
    }
  }

  public byte[] array() {
    // Returns the internal array itself, not a copy.
    return buffer;
  }

  public int getPacketReceivedCount() {
    return receivedCount;
  }

  public int getPacketCount() {
    return packetCount;
  }
}
