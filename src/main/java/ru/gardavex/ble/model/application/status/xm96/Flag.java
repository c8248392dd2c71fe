/*
 * Holds the general vehicle flag bits from one current-state packet as booleans.
 * BleCurStateParser.parseFlag reads bit indices 0 to 18 of the DIAG_DATA_FLAG bit set into the
 * Builder, in field order, and build copies them here. The index given on each field comes from
 * that parser. Any flag the parser leaves unset stays false, the Java default.
 */
package ru.gardavex.ble.model.application.status.xm96;

/**
 * Общие флаги автомобиля
 */
public class Flag {

    /**
     * Index 0 of the DIAG_DATA_FLAG bit set.
     */
    private final boolean engRunning;

    /**
     * Index 1 of the flag bit set.
     */
    private final boolean engBlocked;

    /**
     * Index 2 of the flag bit set.
     */
    private final boolean movingAllowed;

    /**
     * Index 3 of the flag bit set.
     */
    private final boolean antiHijack;

    /**
     * Index 4 of the flag bit set.
     */
    private final boolean antiHijackTag;

    /**
     * Index 5 of the flag bit set.
     */
    private final boolean tag;

    /**
     * Index 6 of the flag bit set.
     */
    private final boolean neutral;

    /**
     * Index 7 of the flag bit set.
     */
    private final boolean ttRunnning;

    /**
     * Index 8 of the flag bit set.
     */
    private final boolean lock;

    /**
     * Index 9 of the flag bit set.
     */
    private final boolean lowVbat;

    /**
     * Index 10 of the flag bit set.
     */
    private final boolean gpsCoordPresent;

    /**
     * Index 11 of the flag bit set.
     */
    private final boolean lowSimBalance;

    /**
     * Index 12 of the flag bit set.
     */
    private final boolean ignSupp;

    /**
     * Index 13 of the flag bit set.
     */
    private final boolean gsmLink;

    /**
     * Index 14 of the flag bit set.
     */
    private final boolean gsmRoaming;

    /**
     * Index 15 of the flag bit set.
     */
    private final boolean usbConnected;

    /**
     * Index 16 of the flag bit set.
     */
    private final boolean gprsLink;

    /**
     * Index 17 of the flag bit set.
     */
    private final boolean bleEn;

    /**
     * Index 18, the last index parseFlag reads.
     */
    private boolean handsFree;

    /**
     * Copies every Builder flag by value, so later changes to the Builder do not reach this
     * instance.
     */
    public Flag(final Builder builder) {
        this.engRunning = builder.engRunning;
        this.engBlocked = builder.engBlocked;
        this.movingAllowed = builder.movingAllowed;
        this.antiHijack = builder.antiHijack;
        this.antiHijackTag = builder.antiHijackTag;
        this.tag = builder.tag;
        this.neutral = builder.neutral;
        this.ttRunnning = builder.ttRunnning;
        this.lock = builder.lock;
        this.lowVbat = builder.lowVbat;
        this.gpsCoordPresent = builder.gpsCoordPresent;
        this.lowSimBalance = builder.lowSimBalance;
        this.ignSupp = builder.ignSupp;
        this.gsmLink = builder.gsmLink;
        this.gsmRoaming = builder.gsmRoaming;
        this.usbConnected = builder.usbConnected;
        this.gprsLink = builder.gprsLink;
        this.bleEn = builder.bleEn;
        this.handsFree = builder.handsFree;
    }

    public boolean isEngRunning() {
        return engRunning;
    }

    public boolean isEngBlocked() {
        return engBlocked;
    }

    public boolean isMovingAllowed() {
        return movingAllowed;
    }

    public boolean isAntiHijack() {
        return antiHijack;
    }

    public boolean isAntiHijackTag() {
        return antiHijackTag;
    }

    public boolean isTag() {
        return tag;
    }

    public boolean isNeutral() {
        return neutral;
    }

    public boolean isTtRunnning() {
        return ttRunnning;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isLowVbat() {
        return lowVbat;
    }

    public boolean isGpsCoordPresent() {
        return gpsCoordPresent;
    }

    public boolean isLowSimBalance() {
        return lowSimBalance;
    }

    public boolean isIgnSupp() {
        return ignSupp;
    }

    public boolean isGsmLink() {
        return gsmLink;
    }

    public boolean isGsmRoaming() {
        return gsmRoaming;
    }

    public boolean isUsbConnected() {
        return usbConnected;
    }

    public boolean isGprsLink() {
        return gprsLink;
    }

    public boolean isBleEn() {
        return bleEn;
    }

    public boolean isHandsFree() {
        return handsFree;
    }

    @Override
    public String toString() {
        return "Flag{"
            + "engRunning=" + engRunning
            + ", engBlocked=" + engBlocked
            + ", movingAllowed=" + movingAllowed
            + ", antiHijack=" + antiHijack
            + ", antiHijackTag=" + antiHijackTag
            + ", tag=" + tag
            + ", neutral=" + neutral
            + ", ttRunnning=" + ttRunnning
            + ", lock=" + lock
            + ", lowVbat=" + lowVbat
            + ", gpsCoordPresent=" + gpsCoordPresent
            + ", lowSimBalance=" + lowSimBalance
            + ", ignSupp=" + ignSupp
            + ", gsmLink=" + gsmLink
            + ", gsmRoaming=" + gsmRoaming
            + ", usbConnected=" + usbConnected
            + ", gprsLink=" + gprsLink
            + ", bleEn=" + bleEn
            + ", handsFree=" + handsFree
            + '}';
    }

    /**
     * All flags start false, so a Builder with no setter calls builds a Flag whose getters all
     * return false; each setter returns this so calls can be chained.
     */
    public static class Builder {

        private boolean engRunning;

        private boolean engBlocked;

        private boolean movingAllowed;

        private boolean antiHijack;

        private boolean antiHijackTag;

        private boolean tag;

        private boolean neutral;

        private boolean ttRunnning;

        private boolean lock;

        private boolean lowVbat;

        private boolean gpsCoordPresent;

        private boolean lowSimBalance;

        private boolean ignSupp;

        private boolean gsmLink;

        private boolean gsmRoaming;

        private boolean usbConnected;

        private boolean gprsLink;

        private boolean bleEn;

        private boolean handsFree;

        public Builder setEngRunning(final boolean engRunning) {
            this.engRunning = engRunning;
            return this;
        }

        public Builder setEngBlocked(final boolean engBlocked) {
            this.engBlocked = engBlocked;
            return this;
        }

        public Builder setMovingAllowed(final boolean movingAllowed) {
            this.movingAllowed = movingAllowed;
            return this;
        }

        public Builder setAntiHijack(final boolean antiHijack) {
            this.antiHijack = antiHijack;
            return this;
        }

        public Builder setAntiHijackTag(final boolean antiHijackTag) {
            this.antiHijackTag = antiHijackTag;
            return this;
        }

        public Builder setTag(final boolean tag) {
            this.tag = tag;
            return this;
        }

        public Builder setNeutral(final boolean neutral) {
            this.neutral = neutral;
            return this;
        }

        public Builder setTtRunnning(final boolean ttRunnning) {
            this.ttRunnning = ttRunnning;
            return this;
        }

        public Builder setLock(final boolean lock) {
            this.lock = lock;
            return this;
        }

        public Builder setLowVbat(final boolean lowVbat) {
            this.lowVbat = lowVbat;
            return this;
        }

        public Builder setGpsCoordPresent(final boolean gpsCoordPresent) {
            this.gpsCoordPresent = gpsCoordPresent;
            return this;
        }

        public Builder setLowSimBalance(final boolean lowSimBalance) {
            this.lowSimBalance = lowSimBalance;
            return this;
        }

        public Builder setIgnSupp(final boolean ignSupp) {
            this.ignSupp = ignSupp;
            return this;
        }

        public Builder setGsmLink(final boolean gsmLink) {
            this.gsmLink = gsmLink;
            return this;
        }

        public Builder setGsmRoaming(final boolean gsmRoaming) {
            this.gsmRoaming = gsmRoaming;
            return this;
        }

        public Builder setUsbConnected(final boolean usbConnected) {
            this.usbConnected = usbConnected;
            return this;
        }

        public Builder setGprsLink(final boolean gprsLink) {
            this.gprsLink = gprsLink;
            return this;
        }

        public Builder setBleEn(final boolean bleEn) {
            this.bleEn = bleEn;
            return this;
        }

        public Builder setHandsFree(final boolean handsFree) {
            this.handsFree = handsFree;
            return this;
        }

        /**
         * Each call makes a new Flag from the Builder's current values.
         */
        public Flag build() {
            return new Flag(this);
        }

    }

}
