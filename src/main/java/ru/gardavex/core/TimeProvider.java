package ru.gardavex.core;

/**
 * The clock, as an interface so time-dependent rules can be driven in tests.
 */
public interface TimeProvider {

    /**
     * Current time in milliseconds since the epoch.
     */
    long now();
}
