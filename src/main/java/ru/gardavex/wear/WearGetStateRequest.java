/*
 * Asks the peer for its current state; the packet holds only the request id and type, and both
 * constructors set the timeout to 7000 for the pending reply.
 */
package ru.gardavex.wear;

public class WearGetStateRequest extends WearRequest<WearGetStateResponse>{
    public static final int TIMEOUT = 7000;

    protected WearGetStateRequest(WearPacket wearPacket) {
        super(wearPacket);
        this.timeout = TIMEOUT;
    }

    public WearGetStateRequest() {
        super(Wear.Data.RequestType.GET_STATE);
        this.timeout = TIMEOUT;
    }

    public WearPacket toPacket() {
        return new WearPacket.Builder()
            .putInt(requestId)
            .putInt(requestType)
            .build();
    }
}
