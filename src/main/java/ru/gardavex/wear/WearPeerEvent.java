/*
 * An event that carries one connected flag. On the wire it is the 4-byte event type followed by a
 * single byte, TRUE or FALSE. The Builder path makes an outgoing event, and the packet constructor
 * reads the byte after the type back into the flag.
 */
package ru.gardavex.wear;

public class WearPeerEvent extends WearEvent {

    public static final byte TRUE = 1;
    public static final byte FALSE = 0;
    private boolean connected;

    public static class Builder {

        private boolean connected;

        public Builder setConnected(boolean connected) {
            this.connected = connected;
            return this;
        }

        public WearPeerEvent build() {
            return new WearPeerEvent(this);
        }
    }

    private WearPeerEvent(Builder builder) {
        super(Wear.Data.EventType.PEER);
        this.connected = builder.connected;
    }

    protected WearPeerEvent(WearPacket packet) {
        super(packet);
        // skip the 4-byte event type
        int start = Wear.Data.Length.EVENT_TYPE;
        byte connectedByte = packet.getByte(start);
        // Any positive byte counts as connected; a packet too short to hold the byte gives -1,
        // which reads as disconnected.
        connected = connectedByte > 0;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public WearPacket toPacket() {
        return new WearPacket.Builder()
                .putInt(eventType)
                .putByte(connected ? TRUE : FALSE)
                .build();
    }
}
