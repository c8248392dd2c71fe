package ru.gardavex.wear;

public class WearResponseFactory {

    /**
     * Types 1 and 2 carry only the 12-byte header, so the base class is enough for them. Unknown
     * or unreadable types return null.
     */
    public static WearResponse createWearResponse(WearPacket packet) {
        WearResponse response = null;
        int requestType = WearResponse.parseRequestType(packet);
        switch (requestType) {
            case 4:
                response = new WearGetDeviceResponse(packet);
                break;
            case 10:
                response = new WearSetStateResponse(packet);
                break;
            case 1:
            case 2:
                response = new WearResponse(packet);
                break;
        }
        return response;
    }
}
