/*
 * Holds a mutable amount in a fixed DistanceUnit; add converts the other distance through metres,
 * so 2 km plus 500 m becomes 2.5 km.
 */
package ru.gardavex.core.geo;

/**
 * A distance that can be summed: {@link #add(Distance)} adds in place, whatever the other's unit.
 */
public class Distance {

    private double value;
    private final DistanceUnit unit;

    public Distance(double value, DistanceUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public Distance add(Distance other) {
        if (other != null) {
            // Converts via metres into this unit; a null other leaves the value as it is and still
            // returns this for chaining.
            value += unit.fromMeters(other.toMeters());
        }
        return this;
    }

    public double getValue() {
        return value;
    }

    public DistanceUnit getUnit() {
        return unit;
    }

    public double toMeters() {
        return unit.toMeters(value);
    }

    public double toKilometers() {
        return DistanceUnit.KILOMETER.fromMeters(toMeters());
    }

    @Override
    public String toString() {
        return "Distance{" + value + " " + unit + "}";
    }
}
