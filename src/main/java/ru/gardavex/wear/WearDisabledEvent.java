/*
 * An event with no payload beyond its 4-byte type. The builder path fixes the type to DISABLED,
 * the packet path reads it from the packet, and toPacket writes only the type.
 */
package ru.gardavex.wear;

public class WearDisabledEvent extends WearEvent {

  private WearDisabledEvent(Builder builder) {
    super(Wear.Data.EventType.DISABLED);
  }

  protected WearDisabledEvent(WearPacket packet) {
    super(packet);
  }

  @Override
  public WearPacket toPacket() {
    return new WearPacket.Builder()
        .putInt(eventType)
        .build();
  }

  public static class Builder {

    public WearDisabledEvent build() {
      return new WearDisabledEvent(this);
    }

  }
}
