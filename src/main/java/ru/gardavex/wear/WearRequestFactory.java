/*
 * Reads the request type at byte 4 and builds the matching request subclass from the whole packet.
 * An unknown type, including the -1 given for a short packet, returns null, so callers must check
 * the result.
 */
package ru.gardavex.wear;

public class WearRequestFactory {

    public static WearRequest createWearRequest(WearPacket packet) {
        WearRequest request = null;
        int requestType = WearRequest.parseRequestType(packet);
        // Each case passes the full packet, header included, and the subclass reads the header
        // again in its own constructor.
        switch (requestType) {
            case Wear.Data.RequestType.VALIDATE_PIN:
                request = new WearValidatePINRequest(packet);
                break;
            case Wear.Data.RequestType.INVALIDATE_PIN:
                request = new WearInvalidatePINRequest(packet);
                break;
            case Wear.Data.RequestType.GET_DEVICE:
                request = new WearGetDeviceRequest(packet);
                break;
            case Wear.Data.RequestType.SET_STATE:
                request = new WearSetStateRequest(packet);
                break;
        }
        return request;
    }
}
