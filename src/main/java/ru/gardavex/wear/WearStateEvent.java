/*
 * An event that carries four status bytes: ign, arm, online and alarm, placed after the 4-byte
 * event type. The Builder path makes an outgoing event, and the packet constructor reads the bytes
 * back at INDEX_* offsets shifted by the event type length. toPacket writes them in the same index
 * order.
 */
package ru.gardavex.wear;

public class WearStateEvent extends WearEvent {

    /**
     * These are offsets within the payload after the event type. The order is the same as the
     * status bytes in WearState, but without its cmd fields.
     */
    private static final int INDEX_IGN = 0;
    private static final int INDEX_ARM = 1;
    private static final int INDEX_ONLINE = 2;
    private static final int INDEX_ALARM = 3;

    public static class Builder {

        private byte ign;
        private byte arm;
        private byte online;
        private byte alarm;

        public Builder setIgn(byte ign) {
            this.ign = ign;
            return this;
        }

        public Builder setArm(byte arm) {
            this.arm = arm;
            return this;
        }

        public Builder setOnline(byte online) {
            this.online = online;
            return this;
        }

        public Builder setAlarm(byte alarm) {
            this.alarm = alarm;
            return this;
        }

        public WearStateEvent build() {
            return new WearStateEvent(this);
        }
    }

    private byte ign;
    private byte arm;
    private byte online;
    private byte alarm;

    private WearStateEvent(Builder builder) {
        super(Wear.Data.EventType.STATE);
        this.ign = builder.ign;
        this.arm = builder.arm;
        this.online = builder.online;
        this.alarm = builder.alarm;
    }

    protected WearStateEvent(WearPacket packet) {
        super(packet);
        // payload indexes are shifted by the 4-byte event type
        ign = packet.getByte(INDEX_IGN + Wear.Data.Length.EVENT_TYPE);
        arm = packet.getByte(INDEX_ARM + Wear.Data.Length.EVENT_TYPE);
        online = packet.getByte(INDEX_ONLINE + Wear.Data.Length.EVENT_TYPE);
        alarm = packet.getByte(INDEX_ALARM + Wear.Data.Length.EVENT_TYPE);
    }

    public byte getIgn() {
        return ign;
    }

    public byte getArm() {
        return arm;
    }

    public byte getOnline() {
        return online;
    }

    public byte getAlarm() {
        return alarm;
    }

    @Override
    public WearPacket toPacket() {
        return new WearPacket.Builder()
                .putInt(eventType)
                .putByte(ign)
                .putByte(arm)
                .putByte(online)
                .putByte(alarm)
                .build();
    }
}
