/*
 * Holds the chosen time period plus one on/off flag per event group, and the history loader reads
 * it to decide which events to keep. Instances are mutable: they are built through Builder,
 * changed by the setters or by apply, duplicated by copy, and carried between Android components
 * as a Parcel. The period and the five flags are written and read in one fixed order, and
 * writeToParcel and the Parcel constructor must stay in step on that order.
 */
package ru.gardavex.sdk.history.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter settings for history data
 */
public class Filter implements Parcelable {
    private TimePeriod timePeriod;
    /**
     * These true defaults are overwritten by each constructor, so a caller never sees them.
     * Builder's own flags start false instead.
     */
    private boolean commonEvents = true;
    private boolean alarmEvents = true;
    private boolean sensorEvents = true;
    private boolean armingEvents = true;
    private boolean carSubsystemsEvents = true;

    /**
     * Copies the builder's values at build time, so later builder calls do not change this filter.
     * The TimePeriod object itself is shared, not copied.
     */
    public Filter(Builder builder) {
        this.timePeriod = builder.timePeriod;
        this.commonEvents = builder.commonEvents;
        this.alarmEvents = builder.alarmEvents;
        this.sensorEvents = builder.sensorEvents;
        this.armingEvents = builder.armingEvents;
        this.carSubsystemsEvents = builder.carSubsystemsEvents;
    }

    protected Filter(Parcel in) {
        // writeParcelable stored the concrete class name, so this restores the same TimePeriod
        // implementation that was written. Each flag follows as one byte, where any nonzero value
        // means true.
        timePeriod = in.readParcelable(TimePeriod.class.getClassLoader());
        commonEvents = in.readByte() != 0;
        alarmEvents = in.readByte() != 0;
        sensorEvents = in.readByte() != 0;
        armingEvents = in.readByte() != 0;
        carSubsystemsEvents = in.readByte() != 0;
    }

    /**
     * Overwrites every field of this instance in place from another filter and shares its period
     * object. Anyone holding this instance sees the new settings.
     */
    public void apply(Filter filter) {
        this.timePeriod = filter.timePeriod;
        this.commonEvents = filter.commonEvents;
        this.alarmEvents = filter.alarmEvents;
        this.sensorEvents = filter.sensorEvents;
        this.armingEvents = filter.armingEvents;
        this.carSubsystemsEvents = filter.carSubsystemsEvents;
    }

    public boolean isSensorEvents() {
        return sensorEvents;
    }

    public boolean isArmingEvents() {
        return armingEvents;
    }

    public boolean isCommonEvents() {
        return commonEvents;
    }

    public boolean isAlarmEvents() {
        return alarmEvents;
    }

    public boolean isCarSubsystemsEvents() {
        return carSubsystemsEvents;
    }

    public void setSensorEvents(boolean sensorEvents) {
        this.sensorEvents = sensorEvents;
    }

    public void setArmingEvents(boolean armingEvents) {
        this.armingEvents = armingEvents;
    }

    public void setCommonEvents(boolean commonEvents) {
        this.commonEvents = commonEvents;
    }

    public void setAlarmEvents(boolean alarmEvents) {
        this.alarmEvents = alarmEvents;
    }

    public void setCarSubsystemsEvents(boolean carSubsystemsEvents) {
        this.carSubsystemsEvents = carSubsystemsEvents;
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
    }

    public TimePeriod getTimePeriod() {
        return timePeriod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Filter filter = (Filter) o;

        if (commonEvents != filter.commonEvents) return false;
        if (alarmEvents != filter.alarmEvents) return false;
        if (sensorEvents != filter.sensorEvents) return false;
        if (armingEvents != filter.armingEvents) return false;
        if (carSubsystemsEvents != filter.carSubsystemsEvents) return false;
        // The period is compared with its own equals, and Custom, Today and Week do not override
        // it. Two filters therefore match only when they hold the very same period object. Both
        // this method and hashCode call into timePeriod, so they need it to be non-null.
        return timePeriod.equals(filter.timePeriod);
    }

    @Override
    public int hashCode() {
        int result = (commonEvents ? 1 : 0);
        result = 31 * result + (alarmEvents ? 1 : 0);
        result = 31 * result + (sensorEvents ? 1 : 0);
        result = 31 * result + (armingEvents ? 1 : 0);
        result = 31 * result + (carSubsystemsEvents ? 1 : 0);
        result = 31 * result + timePeriod.hashCode();
        return result;
    }

    /**
     * The copy shares the period object, so it equals the original. Its flags can then be changed
     * on their own without touching the original.
     */
    public Filter copy() {
        return new Builder()
                .setPeriod(timePeriod)
                .setCommonEvents(commonEvents)
                .setAlarmEvents(alarmEvents)
                .setSensorEvents(sensorEvents)
                .setArmingEvents(armingEvents)
                .setCarSubsystemsEvents(carSubsystemsEvents)
                .build();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the period first, then the flags as bytes, in the order the Parcel constructor
        // reads them. Adding a field means changing both places together.
        dest.writeParcelable(timePeriod, flags);
        dest.writeByte(commonEvents ? (byte) 1 : (byte) 0);
        dest.writeByte(alarmEvents ? (byte) 1 : (byte) 0);
        dest.writeByte(sensorEvents ? (byte) 1 : (byte) 0);
        dest.writeByte(armingEvents ? (byte) 1 : (byte) 0);
        dest.writeByte(carSubsystemsEvents ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    /**
     * Fields start as null and false, so build() on a fresh builder gives a filter with no period
     * and every group turned off.
     */
    public static class Builder {
        private TimePeriod timePeriod;
        private boolean commonEvents;
        private boolean alarmEvents;
        private boolean sensorEvents;
        private boolean armingEvents;
        private boolean carSubsystemsEvents;

        public Builder setPeriod(TimePeriod timePeriod) {
            this.timePeriod = timePeriod;
            return this;
        }

        public Builder setCommonEvents(boolean commonEvents) {
            this.commonEvents = commonEvents;
            return this;
        }

        public Builder setAlarmEvents(boolean alarmEvents) {
            this.alarmEvents = alarmEvents;
            return this;
        }

        public Builder setSensorEvents(boolean sensorEvents) {
            this.sensorEvents = sensorEvents;
            return this;
        }

        public Builder setArmingEvents(boolean armingEvents) {
            this.armingEvents = armingEvents;
            return this;
        }

        public Builder setCarSubsystemsEvents(boolean carSubsystemsEvents) {
            this.carSubsystemsEvents = carSubsystemsEvents;
            return this;
        }

        public Filter build() {
            return new Filter(this);
        }

        /**
         * Produces today's period with all five groups on. These values stay set on the builder,
         * so a later build() repeats them.
         */
        public Filter buildDefault() {
            setPeriod(new Today());
            setCommonEvents(true);
            setAlarmEvents(true);
            setSensorEvents(true);
            setArmingEvents(true);
            setCarSubsystemsEvents(true);
            return new Filter(this);
        }
    }
}
