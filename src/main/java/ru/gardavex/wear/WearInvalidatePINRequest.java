/*
 * Asks the peer to invalidate its PIN; only the request id and type are sent, the reply is typed
 * as a plain WearResponse, and the timeout is 7000.
 */
package ru.gardavex.wear;

public class WearInvalidatePINRequest extends WearRequest<WearResponse> {
    public static final int TIMEOUT = 7000;

    protected WearInvalidatePINRequest(WearPacket wearPacket) {
        super(wearPacket);
        this.timeout = TIMEOUT;
    }

    public WearInvalidatePINRequest() {
        super(Wear.Data.RequestType.INVALIDATE_PIN);
        this.timeout = TIMEOUT;
    }

    public WearPacket toPacket() {
        return new WearPacket.Builder()
            .putInt(requestId)
            .putInt(requestType)
            .build();
    }
}
