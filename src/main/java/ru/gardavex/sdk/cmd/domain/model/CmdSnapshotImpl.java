/*
 * Read-only view of per-device command states, built from the copy that CmdEngineState.snapshot
 * makes. Lookups for absent devices return the Idle singleton, and equality compares the wrapped
 * maps.
 */
package ru.gardavex.sdk.cmd.domain.model;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class CmdSnapshotImpl implements CmdSnapshot {

    private Map<Long, CmdState> states;

    public CmdSnapshotImpl(Map<Long, CmdState> states) {
        // An unmodifiable view, not a copy: it stays fixed only because the caller passes a fresh
        // map.
        this.states = Collections.unmodifiableMap(states);
    }

    @Override
    public String toString() {
        return "CmdSnapshotImpl{" +
                "states=" + states +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CmdSnapshotImpl that = (CmdSnapshotImpl) o;

        return states != null ? states.equals(that.states) : that.states == null;

    }

    @Override
    public int hashCode() {
        return states != null ? states.hashCode() : 0;
    }

    @Override
    public CmdState getState(Long deviceId) {

        CmdState state = states.get(deviceId);
        // Devices with no entry, including those whose finished command was already cleared, read
        // as Idle.
        return state == null ? CmdStateIdle.INSTANCE : state;
    }

    @Override
    public int size() {
        return states.size();
    }

    @Override
    public boolean isEmpty() {
        return states.isEmpty();
    }

    @Override
    public Iterator<CmdState> iterator() {
        // Iterates values only, in HashMap order; removal through the iterator is refused by the
        // unmodifiable view.
        return states.values().iterator();
    }
}
