/*
 * Chooses the event subclass from the type in a packet's first four bytes, then lets that subclass
 * parse the rest.
 */
package ru.gardavex.wear;

public class WearEventFactory {

  public static WearEvent createWearEvent(WearPacket packet) {
    int eventType = WearEvent.parseEventType(packet);

    WearEvent event;

    switch (eventType) {
      case Wear.Data.EventType.ENABLED:
        event = new WearEnabledEvent(packet);
        break;
      case Wear.Data.EventType.DISABLED:
        event = new WearDisabledEvent(packet);
        break;
      case Wear.Data.EventType.SET_STATE:
        event = new WearSetStateEvent(packet);
        break;
      case Wear.Data.EventType.STATS:
        event = new WearStatsEvent(packet);
        break;
      case Wear.Data.EventType.SESSION:
        event = new WearSessionEvent(packet);
        break;
      case Wear.Data.EventType.PEER:
        event = new WearPeerEvent(packet);
        break;
      case Wear.Data.EventType.DEVICE:
        event = new WearDeviceUpdatedEvent(packet);
        break;
      case Wear.Data.EventType.ERROR:
        event = new WearErrorEvent(packet);
        break;
      // UNKNOWN, STATE and any other unlisted type give null, so callers must check the result.
      // Example: type 9 yields a WearErrorEvent, while type 1 yields null.
      default:
        event = null;
    }

    return event;
  }
}
