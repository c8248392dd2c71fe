/*
 * A GET_DEVICE request with a timeout of 7 * 1000 and no payload. toPacket writes the request ID
 * and request type as two integers, and the packet constructor leaves parsing to WearRequest.
 */
package ru.gardavex.wear;

public class WearGetDeviceRequest extends WearRequest<WearGetDeviceResponse> {

  public static final int TIMEOUT = 7 * 1000;

  protected WearGetDeviceRequest(WearPacket packet) {
    super(packet);
  }

  public WearGetDeviceRequest() {
    super(Wear.Data.RequestType.GET_DEVICE);
    this.timeout = TIMEOUT;
  }

  @Override
  public WearPacket toPacket() {
    return new WearPacket.Builder()
        .putInt(requestId)
        .putInt(requestType)
        .build();
  }
}
