/*
 * The single idle tag state: the private constructor leaves INSTANCE as the only instance, so
 * identity equality suffices.
 */
package ru.gardavex.ble.w5.state;

/**
 * No tag is started.
 */
public final class W5StateIdle implements W5State {

    public static final W5StateIdle INSTANCE = new W5StateIdle();

    private W5StateIdle() {
    }

    @Override
    public String toString() {
        return "W5StateIdle";
    }
}
