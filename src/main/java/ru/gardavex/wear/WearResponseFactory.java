/*
 * Picks the response class from the type at byte 4. GET_DEVICE and SET_STATE responses get
 * subclasses that parse extra payload, both PIN types share the plain WearResponse, and any other
 * type returns null.
 */
package ru.gardavex.wear;

public class WearResponseFactory {

    public static WearResponse createWearResponse(WearPacket packet) {
        WearResponse response = null;
        int requestType = WearResponse.parseRequestType(packet);
        switch (requestType) {
            case Wear.Data.RequestType.GET_DEVICE:
                response = new WearGetDeviceResponse(packet);
                break;
            case Wear.Data.RequestType.SET_STATE:
                response = new WearSetStateResponse(packet);
                break;
            case Wear.Data.RequestType.VALIDATE_PIN:
            case Wear.Data.RequestType.INVALIDATE_PIN:
                response = new WearResponse(packet);
                break;
        }
        return response;
    }
}
