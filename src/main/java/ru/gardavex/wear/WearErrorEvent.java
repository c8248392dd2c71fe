/*
 * An event carrying one integer error code after its 4-byte type, created through Builder or read
 * from a packet. toPacket writes the type and then the code.
 */
package ru.gardavex.wear;

public class WearErrorEvent extends WearEvent {

  public static final int ERROR_CODE_LENGTH = 4;

  private int errorCode;

  private WearErrorEvent(Builder builder) {
    super(Wear.Data.EventType.ERROR);

    this.errorCode = builder.errorCode;
  }

  public WearErrorEvent(WearPacket packet) {
    super(packet);

    // The code sits at bytes 4 to 7, directly after the event type.
    this.errorCode = packet.getInt(Wear.Data.Length.EVENT_TYPE, ERROR_CODE_LENGTH);
  }

  @Override
  public WearPacket toPacket() {
    return new WearPacket.Builder()
        .putInt(eventType)
        .putInt(errorCode)
        .build();
  }

  public int getErrorCode() {
    return errorCode;
  }

  public static class Builder {

    private int errorCode;

    public Builder setErrorCode(int errorCode) {
      this.errorCode = errorCode;
      return this;
    }

    public WearErrorEvent build() {
      return new WearErrorEvent(this);
    }
  }
}
