package ru.gardavex.wear;

public class WearRequestFactory {

    /**
     * Dispatches on the type in bytes 4-7. Unknown types, including the -1 from a short packet,
     * return null.
     */
    public static WearRequest createWearRequest(WearPacket packet) {
        WearRequest request = null;
        int requestType = WearRequest.parseRequestType(packet);
        switch (requestType) {
            case 1:
                request = new WearValidatePINRequest(packet);
                break;
            case 2:
                request = new WearInvalidatePINRequest(packet);
                break;
            case 4:
                request = new WearGetDeviceRequest(packet);
                break;
            case 10:
                request = new WearSetStateRequest(packet);
                break;
        }
        return request;
    }
}
