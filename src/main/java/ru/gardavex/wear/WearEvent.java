/*
 * Base class for wearable events. The type comes either from a subclass's fixed constant or from
 * the first four bytes of a packet, and each subclass turns itself back into a packet through
 * toPacket. No constructor sets nodeId, so it stays null until setNodeId is called.
 */
package ru.gardavex.wear;

import java.nio.ByteBuffer;

public abstract class WearEvent {

  protected String nodeId;
  protected final int eventType;

  protected WearEvent(int eventType) {
    this.eventType = eventType;
  }

  protected WearEvent(WearPacket packet) {
    this.eventType = parseEventType(packet);
  }

  public static int parseEventType(WearPacket packet) {
    return (packet == null || packet.length() < Wear.Data.Length.EVENT_TYPE) ?
        Wear.Data.EventType.UNKNOWN : packet.getInt(0, Wear.Data.Length.EVENT_TYPE);
  }

  /**
   * ByteBuffer reads big-endian, so the bytes 00 00 00 08 give 8, the DEVICE type. Null, or fewer
   * than four bytes, gives UNKNOWN.
   */
  public static int parseEventType(byte[] data) {
    return (data == null || data.length < Wear.Data.Length.EVENT_TYPE) ?
        Wear.Data.EventType.UNKNOWN :
        ByteBuffer.wrap(data, 0, Wear.Data.Length.EVENT_TYPE).getInt();
  }

  @Override
  public String toString() {
    return "WearEvent{" +
        "eventType=" + eventType +
        ", nodeId='" + nodeId + '\'' +
        '}';
  }

  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }

  public String getNodeId() {
    return nodeId;
  }

  public int getEventType() {
    return eventType;
  }

  public abstract WearPacket toPacket();

}
