/*
 * Describes which history events to show: a TimePeriod plus five on/off event categories.
 * Instances come from the nested Builder, whose unset flags default to false, or are rebuilt from
 * a Parcel; FilterStore reads and writes the same fields to preferences. equals and hashCode cover
 * every field, and copy passes the same TimePeriod reference to a new Builder, so a copy compares
 * equal to its source.
 */
package ru.gardavex.main.history.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable{

    private TimePeriod timePeriod;

    private boolean commonEvents = true;
    private boolean alarmEvents = true;
    private boolean sensorEvents = true;
    private boolean armingEvents = true;
    private boolean carSubsystemsEvents = true;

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

    /**
     * Collects values through chained setters; every flag starts false, so a category must be set
     * explicitly to be enabled in the built Filter.
     */
    public static class Builder {

        private TimePeriod timePeriod;
        private boolean commonEvents;
        private boolean alarmEvents;
        private boolean sensorEvents;
        private boolean armingEvents;
        private boolean carSubsystemsEvents;

        public Builder setPeriod(final TimePeriod timePeriod) {
            this.timePeriod = timePeriod;
            return this;
        }

        public Builder setCommonEvents(final boolean commonEvents) {
            this.commonEvents = commonEvents;
            return this;
        }

        public Builder setAlarmEvents(final boolean alarmEvents) {
            this.alarmEvents = alarmEvents;
            return this;
        }

        public Builder setSensorEvents(final boolean sensorEvents) {
            this.sensorEvents = sensorEvents;
            return this;
        }

        public Builder setArmingEvents(final boolean armingEvents) {
            this.armingEvents = armingEvents;
            return this;
        }

        public Builder setCarSubsystemsEvents(final boolean carSubsystemsEvents) {
            this.carSubsystemsEvents = carSubsystemsEvents;
            return this;
        }

        public Filter build() {
            return new Filter(this);
        }

    }

    /**
     * Copies each builder field as is; the period may be null, since FilterStore.getFilter passes
     * null for an unrecognised period name.
     */
    public Filter(Builder builder) {
        timePeriod = builder.timePeriod;
        commonEvents = builder.commonEvents;
        alarmEvents = builder.alarmEvents;
        sensorEvents = builder.sensorEvents;
        armingEvents = builder.armingEvents;
        carSubsystemsEvents = builder.carSubsystemsEvents;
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
        // timePeriod is dereferenced here and in hashCode, so both throw NullPointerException for
        // a filter built without a period.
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
     * Builds a new Filter with the same flags and the same TimePeriod object rather than a new
     * one; Today, Yesterday and Week hold final bounds, so sharing them keeps both filters' ranges
     * identical.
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

    /**
     * Reads fields in exactly the order writeToParcel writes them: the period first, then one byte
     * per flag where any non-zero byte means true; reordering either side corrupts every later
     * field.
     */
    protected Filter(Parcel in) {
        // readParcelable uses the class name written by writeParcelable to find the concrete
        // period's CREATOR, so every TimePeriod class needs a public static CREATOR field.
        timePeriod = in.readParcelable(TimePeriod.class.getClassLoader());
        commonEvents = in.readByte() != 0;
        alarmEvents = in.readByte() != 0;
        sensorEvents = in.readByte() != 0;
        armingEvents = in.readByte() != 0x00;
        carSubsystemsEvents = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null period is written as a null marker and read back as null.
        dest.writeParcelable(timePeriod, flags);
        dest.writeByte((byte) (commonEvents ? 1 : 0));
        dest.writeByte((byte) (alarmEvents ? 1 : 0));
        dest.writeByte((byte) (sensorEvents ? 1 : 0));
        dest.writeByte((byte) (armingEvents ? 0x01 : 0x00));
        dest.writeByte((byte) (carSubsystemsEvents ? 0x01 : 0x00));
    }

    /**
     * Lets Android recreate a Filter from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
