/*
 * Defines the constants shared by both ends of the wearable link. These are the message paths,
 * request types with their set-state commands, result codes, event types, and the byte lengths of
 * packet fields.
 */
package ru.gardavex.wear;

public interface Wear {

  interface Route {
    String REQUEST = "/starline/request";
    String RESPONSE = "/starline/response";
    String EVENT = "/starline/event";
  }

  interface Data {
    byte[] EMPTY = new byte[0];

    interface RequestType {
      int UNKNOWN = -1;
      int VALIDATE_PIN = 1;
      int INVALIDATE_PIN = 2;
      int GET_STATE = 3;
      int GET_DEVICE = 4;

      int SET_STATE = 10;

      interface SetState {

        interface Cmd {
          int UNKNOWN = -1;
          int ARM_TOGGLE = 1;
          int IGN_TOGGLE = 2;
          int ARM_ON = 3;
          int ARM_OFF = 4;
          int IGN_ON = 5;
          int IGN_OFF = 6;
        }
      }
    }

    interface Result {
      int OK = 0;
      int ERROR_UNKNOWN = 1;
      int ERROR_PIN_LOGIN = 2;
      int ERROR_PIN_NOT_MATCH = 3;
      int ERROR_NETWORK_NOT_AVAILABLE = 4;
      int ERROR_SERVER_NOT_AVAILABLE = 5;
      int ERROR_NO_DEVICE = 6;
      int ERROR_NOT_SUPPORTED_DEVICE = 7;
      int ERROR_HIJACK_MODE = 8;
      int ERROR_SERVICE_MODE = 9;
      int ERROR_SERVER_OFFLINE = 10;
      int ERROR_DEVICE_OFFLINE = 11;
      int ERROR_STARLINE_WEAR_DISABLED = 12;
      int ERROR_TRANSPORT_CANNOT_SEND = 13;
      int ERROR_TRANSPORT_NO_PEER_FOUND = 14;
      int ERROR_LOGIN_BY_PASS_NOT_SUPPORTED = 15;
      int ERROR_TIMEOUT = 16;
      int ERROR_CMD_FAILED = 17;
      int ERROR_LOGIN_BY_PATTERN_LOCK_NOT_SUPPORTED = 18;
      int ERROR_LOGIN_BY_FINGERPRINT_NOT_SUPPORTED = 19;
    }

    interface EventType {
      /**
       * WearEvent.parseEventType returns this -1 when a packet is null or too short to hold a
       * type.
       */
      int UNKNOWN = -1;
      int STATE = 1;
      int PEER = 2;
      int ENABLED = 3;
      int DISABLED = 4;
      int SET_STATE = 5;
      int SESSION = 6;
      int STATS = 7;
      int DEVICE = 8;
      int ERROR = 9;
    }

    /**
     * Field sizes in bytes. Integer fields take four bytes, the size of a Java int. These lengths
     * set the offsets events use: for example, an event's payload starts at byte 4, right after
     * EVENT_TYPE.
     */
    interface Length {
      int REQUEST_ID = 4;
      int REQUEST_TYPE = 4;
      int RESULT = 4;
      int STATE = 9;
      int EVENT_TYPE = 4;
      /**
       * Sixteen bytes hold two 8-byte doubles, latitude then longitude, matching how
       * WearDeviceUpdatedEvent reads its location.
       */
      int LOCATION = 16;
    }
  }
}
