/*
 * Holds one decoded current-state diagnostic packet as read-only values. BleCurStateParser.parse
 * reads each area of the packet payload and passes the results to a Builder through its chained
 * setters. It then calls build, which copies every Builder field into the final fields here. Any
 * field may be null when the parser could not read that area or the setter was never called.
 */
package ru.gardavex.ble.model.application.status.xm96;

/**
 * ПАЧКА ДИАГНОСТИКИ
 */
public class BleCurState {

    /**
     * Sensor bits from the DIAG_DATA_SENSORS area; null when the parser got no bit set for that
     * area.
     */
    private final Sensors sensors;

    private final Perim perim;

    private final Flag flag;

    /**
     * Raw byte from the DIAG_DATA_GUARD_STATE area, boxed so a missing value can be held as null;
     * the two state bytes below are handled the same way.
     */
    private final Byte guardState;

    private final Byte engineState;

    private final Byte webastoState;

    /**
     * Same Sensors bit layout as sensors, but read from the DIAG_DATA_BROKEN_SENSORS area.
     */
    private final Sensors brokenSensors;

    /**
     * Same Perim bit layout as perim, but read from the DIAG_DATA_BROKEN_PERIM area.
     */
    private final Perim brokenPerim;

    /**
     * Takes the Builder's current values as they are, with no checks, and keeps the same Sensors,
     * Perim and Flag references.
     */
    public BleCurState(final Builder builder) {
        this.sensors = builder.sensors;
        this.perim = builder.perim;
        this.flag = builder.flag;
        this.guardState = builder.guardState;
        this.engineState = builder.engineState;
        this.webastoState = builder.webastoState;
        this.brokenSensors = builder.brokenSensors;
        this.brokenPerim = builder.brokenPerim;
    }

    public Sensors getSensors() {
        return sensors;
    }

    public Perim getPerim() {
        return perim;
    }

    public Flag getFlag() {
        return flag;
    }

    public Byte getGuardState() {
        return guardState;
    }

    public Byte getEngineState() {
        return engineState;
    }

    public Byte getWebastoState() {
        return webastoState;
    }

    public Sensors getBrokenSensors() {
        return brokenSensors;
    }

    public Perim getBrokenPerim() {
        return brokenPerim;
    }

    @Override
    public String toString() {
        return "BleCurState{"
            + "sensors=" + sensors
            + ", perim=" + perim
            + ", flag=" + flag
            + ", guardState=" + guardState
            + ", engineState=" + engineState
            + ", webastoState=" + webastoState
            + ", brokenSensors=" + brokenSensors
            + ", brokenPerim=" + brokenPerim
            + '}';
    }

    /**
     * Every field starts as null, so a setter that is never called gives a null getter; each build
     * call returns a new BleCurState from the values set so far.
     */
    public static class Builder {

        private Sensors sensors;

        private Perim perim;

        private Flag flag;

        private Byte guardState;

        private Byte engineState;

        private Byte webastoState;

        private Sensors brokenSensors;

        private Perim brokenPerim;

        public Builder setSensors(final Sensors sensors) {
            this.sensors = sensors;
            return this;
        }

        public Builder setPerim(final Perim perim) {
            this.perim = perim;
            return this;
        }

        public Builder setFlag(final Flag flag) {
            this.flag = flag;
            return this;
        }

        public Builder setGuardState(final Byte guardState) {
            this.guardState = guardState;
            return this;
        }

        public Builder setEngineState(final Byte engineState) {
            this.engineState = engineState;
            return this;
        }

        public Builder setWebastoState(final Byte webastoState) {
            this.webastoState = webastoState;
            return this;
        }

        public Builder setBrokenSensors(final Sensors brokenSensors) {
            this.brokenSensors = brokenSensors;
            return this;
        }

        public Builder setBrokenPerim(final Perim brokenPerim) {
            this.brokenPerim = brokenPerim;
            return this;
        }

        public BleCurState build() {
            return new BleCurState(this);
        }

    }

}
