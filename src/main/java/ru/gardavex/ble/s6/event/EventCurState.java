/*
 * Carries one module's address together with the BleCurState decoded from it, both set once in the
 * constructor and exposed through getters.
 */
package ru.gardavex.ble.s6.event;

import ru.gardavex.ble.model.application.status.xm96.BleCurState;

/**
 * A current-state packet (0x20) decoded from one module.
 */
public class EventCurState {
    private final String address;
    private final BleCurState curState;

    public EventCurState(String address, BleCurState curState) {
        this.address = address;
        this.curState = curState;
    }

    public String getAddress() {
        return address;
    }

    public BleCurState getCurState() {
        return curState;
    }

    /**
     * Quotes the address and delegates curState to its own toString, for logging.
     */
    @Override
    public String toString() {
        return "EventCurState{address='" + address + "', curState=" + curState + '}';
    }
}
