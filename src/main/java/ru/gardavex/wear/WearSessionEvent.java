/*
 * An event that carries one session-active flag. On the wire it is the 4-byte event type followed
 * by one byte, TRUE or FALSE. The Builder path makes an outgoing event, and the packet constructor
 * reads that byte back.
 */
package ru.gardavex.wear;

public class WearSessionEvent extends WearEvent {

    public static final byte TRUE = 1;
    public static final byte FALSE = 0;
    private boolean sessionActive;

    public static class Builder {

        private boolean sessionActive;

        public Builder setSessionActive(boolean sessionActive) {
            this.sessionActive = sessionActive;
            return this;
        }

        public WearSessionEvent build() {
            return new WearSessionEvent(this);
        }
    }

    private WearSessionEvent(Builder builder) {
        super(Wear.Data.EventType.SESSION);
        this.sessionActive = builder.sessionActive;
    }

    protected WearSessionEvent(WearPacket packet) {
        super(packet);
        // skip the 4-byte event type
        int start = Wear.Data.Length.EVENT_TYPE;
        byte connectedByte = packet.getByte(start);
        // The local connectedByte holds the session flag; a positive value means active, and a
        // missing byte (-1) means inactive.
        sessionActive = connectedByte > 0;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    @Override
    public WearPacket toPacket() {
        return new WearPacket.Builder()
                .putInt(eventType)
                .putByte(sessionActive ? TRUE : FALSE)
                .build();
    }
}
