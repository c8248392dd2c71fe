/*
 * The single idle state: the private constructor leaves INSTANCE as the only instance, so identity
 * equality suffices.
 */
package ru.gardavex.ble.s6.state;

/**
 * No module is started.
 */
public final class StateIdle implements State {

    public static final StateIdle INSTANCE = new StateIdle();

    private StateIdle() {
    }

    @Override
    public String toString() {
        return "StateIdle";
    }
}
