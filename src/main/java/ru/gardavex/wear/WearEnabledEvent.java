/*
 * An event holding nothing but its type. Builder sets it to ENABLED, the packet constructor reads
 * it from the packet's first four bytes, and toPacket writes it back alone.
 */
package ru.gardavex.wear;

public class WearEnabledEvent extends WearEvent {

  private WearEnabledEvent(Builder builder) {
    super(Wear.Data.EventType.ENABLED);
  }

  protected WearEnabledEvent(WearPacket packet) {
    super(packet);
  }

  @Override
  public WearPacket toPacket() {
    return new WearPacket.Builder()
        .putInt(eventType)
        .build();
  }

  public static class Builder {

    public WearEnabledEvent build() {
      return new WearEnabledEvent(this);
    }

  }
}
