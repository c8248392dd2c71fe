/*
 * Holds one decoded telemetry packet as boxed values set through the nested Builder.
 * BleTelemetryParser reads each area and passes it to a setter, using null for any area that the
 * payload is too short to hold. build then copies the values here. There are no setters outside
 * the Builder, so an instance does not change after build.
 */
package ru.gardavex.ble.model.application.status.xm96;

public class BleTelemetry {

    /**
     * (byte) 0x80 is -128, the smallest signed byte value.
     */
    public static final byte NO_TEMPERATURE = (byte) 0x80;

    /**
     * 0x80000000 is Integer.MIN_VALUE, the same value getInt returns for the little-endian bytes
     * 00 00 00 80.
     */
    public static final int NO_BALANCE = 0x80000000;

    private Byte tempEng;

    private Byte tempBoard;

    private Byte vbat;

    private Byte gsmQuality;

    private Byte accState;

    /**
     * Comes from an unsigned 16-bit read, so when present it lies in 0 to 65535.
     */
    private Integer rpm;

    /**
     * Comes from a signed 32-bit read, so it may be negative.
     */
    private Integer balance;

    public BleTelemetry(final Builder builder) {
        this.tempEng = builder.tempEng;
        this.tempBoard = builder.tempBoard;
        this.vbat = builder.vbat;
        this.gsmQuality = builder.gsmQuality;
        this.accState = builder.accState;
        this.rpm = builder.rpm;
        this.balance = builder.balance;
    }

    public Byte getTempEng() {
        return tempEng;
    }

    public Byte getTempBoard() {
        return tempBoard;
    }

    public Byte getVbat() {
        return vbat;
    }

    public Byte getGsmQuality() {
        return gsmQuality;
    }

    public Byte getAccState() {
        return accState;
    }

    public Integer getRpm() {
        return rpm;
    }

    public Integer getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "BleTelemetry{"
            + "tempEng=" + tempEng
            + ", tempBoard=" + tempBoard
            + ", vbat=" + vbat
            + ", gsmQuality=" + gsmQuality
            + ", accState=" + accState
            + ", rpm=" + rpm
            + ", balance=" + balance
            + '}';
    }

    /**
     * Every field starts as null; each build call makes a new BleTelemetry from the values set so
     * far.
     */
    public static class Builder {

        private Byte tempEng;

        private Byte tempBoard;

        private Byte vbat;

        private Byte gsmQuality;

        private Byte accState;

        private Integer rpm;

        private Integer balance;

        public Builder setTempEng(final Byte tempEng) {
            this.tempEng = tempEng;
            return this;
        }

        public Builder setTempBoard(final Byte tempBoard) {
            this.tempBoard = tempBoard;
            return this;
        }

        public Builder setVbat(final Byte vbat) {
            this.vbat = vbat;
            return this;
        }

        public Builder setGsmQuality(final Byte gsmQuality) {
            this.gsmQuality = gsmQuality;
            return this;
        }

        public Builder setAccState(final Byte accState) {
            this.accState = accState;
            return this;
        }

        public Builder setRpm(final Integer rpm) {
            this.rpm = rpm;
            return this;
        }

        public Builder setBalance(final Integer balance) {
            this.balance = balance;
            return this;
        }

        public BleTelemetry build() {
            return new BleTelemetry(this);
        }

    }

}
