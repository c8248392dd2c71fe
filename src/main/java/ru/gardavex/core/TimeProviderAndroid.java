/*
 * Supplies TimeProvider.now() from System.currentTimeMillis, the adjustable system wall clock.
 */
package ru.gardavex.core;

/**
 * The wall clock.
 */
public class TimeProviderAndroid implements TimeProvider {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
