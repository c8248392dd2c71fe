/*
 * A request carrying a PIN as raw text straight after the 8-byte header. Both constructors set the
 * same TIMEOUT.
 */
package ru.gardavex.wear;

public class WearValidatePINRequest extends WearRequest<WearResponse> {

    public static final int TIMEOUT = 7000;
    protected final String pin;

    protected WearValidatePINRequest(WearPacket packet) {
        super(packet);
        pin = parsePIN(packet);
        timeout = TIMEOUT;
    }

    public WearValidatePINRequest(String pin) {
        super(Wear.Data.RequestType.VALIDATE_PIN);
        this.pin = pin;
        timeout = TIMEOUT;
    }

    /**
     * Decodes every byte from 8 to the end with the default charset; this is the same range as the
     * base body. It gives null when nothing follows the header.
     */
    public static String parsePIN(WearPacket packet) {
        String pin = null;
        if (packet != null && packet.length() > 1) {
            final int start = 8;
            final int length = packet.length() - start;
            if (length > 0) {
                pin = new String(packet.getArray(start, length));
            }
        }
        return pin;
    }

    public String getPIN() {
        return pin;
    }

    @Override
    public WearPacket toPacket() {
        // pin must be non-null here, because getBytes is called on it.
        return new WearPacket.Builder()
                .putInt(requestId)
                .putInt(requestType)
                .putArray(pin.getBytes())
                .build();
    }
}
