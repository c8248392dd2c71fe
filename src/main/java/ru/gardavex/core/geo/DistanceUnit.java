/*
 * Units with their size in metres; toMeters multiplies and fromMeters divides, so
 * KILOMETER.toMeters(1.5) is 1500 and KILOMETER.fromMeters(250) is 0.25.
 */
package ru.gardavex.core.geo;

public enum DistanceUnit {
    METER(1.0),
    KILOMETER(1000.0);

    private final double meters;

    DistanceUnit(double meters) {
        this.meters = meters;
    }

    /**
     * Metres in one of this unit.
     */
    public double toMeters(double value) {
        return value * meters;
    }

    public double fromMeters(double value) {
        return value / meters;
    }
}
