/*
 * Carries a stats text after the 4-byte event type. The text is encoded and decoded with the
 * platform default charset through WearPacket.
 */
package ru.gardavex.wear;

public class WearStatsEvent extends WearEvent {

    public static class Builder {

        private String stats;

        public Builder setStats(String stats) {
            this.stats = stats;
            return this;
        }

        public WearStatsEvent build() {
            return new WearStatsEvent(this);
        }
    }

    private String stats;

    private WearStatsEvent(Builder builder) {
        super(Wear.Data.EventType.STATS);
        this.stats = builder.stats;
    }

    protected WearStatsEvent(WearPacket packet) {
        super(packet);
        // skip the 4-byte event type
        int start = Wear.Data.Length.EVENT_TYPE;
        // With nothing after the event type, stats stays null, and toPacket then needs a non-null
        // stats to call getBytes.
        int length = packet.length() - start;
        if (length > 0) {
            stats = packet.getString(start, length);
        }
    }

    public String getStats() {
        return stats;
    }

    @Override
    public WearPacket toPacket() {
        return new WearPacket.Builder()
                .putInt(eventType)
                .putString(stats)
                .build();
    }
}
