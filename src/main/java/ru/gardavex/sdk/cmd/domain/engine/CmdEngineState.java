/*
 * Holds the latest command state per device id and serves as the engine's record of which devices
 * are busy. apply accepts only in-progress or finished states that carry a device id and differ
 * from the stored one, and its return value reports whether anything changed. clear removes one
 * device or all of them. snapshot copies the map into an immutable CmdSnapshotImpl, so emitted
 * snapshots do not follow later changes.
 */
package ru.gardavex.sdk.cmd.domain.engine;

import java.util.HashMap;
import java.util.Map;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshotImpl;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCancelled;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFinished;
import ru.gardavex.sdk.cmd.domain.model.CmdStateIdle;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;

public class CmdEngineState {

    private static final String TAG = "CmdEngineState";
    private HashMap<Long, CmdState> states = new HashMap<>();

    @Override
    public String toString() {
        return "CmdEngineState{" +
                "states=" + states +
                '}';
    }

    public boolean apply(CmdState cmdState) {

        // Idle means nothing is known, so it is never stored; a missing key already reads as Idle
        // in a snapshot.
        if (cmdState instanceof CmdStateIdle) {
            return false;
        }

        // Only the four state types handled in getDeviceId yield an id; any other type, or a
        // command whose device id is null, gives null and is rejected.
        Long deviceId = getDeviceId(cmdState);

        if (deviceId == null) {
            return false;
        }

        if (!(cmdState instanceof CmdStateInProgress)
                && !(cmdState instanceof CmdStateFinished)) {
            SLog.e(TAG, "Unexpected state: %s", cmdState);
            return false;
        }

        // A state equal to the stored one counts as no change, e.g. a second equal InProgress for
        // the same command returns false.
        if (cmdState.equals(states.get(deviceId))) {
            return false;
        }

        // The new state replaces the old one, so each device keeps exactly one entry.
        states.put(deviceId, cmdState);
        return true;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CmdEngineState that = (CmdEngineState) o;
        return states != null ? states.equals(that.states) : that.states == null;

    }

    @Override
    public int hashCode() {
        return states != null ? states.hashCode() : 0;
    }

    public CmdState clear(Long deviceId) {

        if (deviceId == null) {
            return null;
        }

        return states.remove(deviceId);
    }

    public boolean isInProgress(Long deviceId) {

        if (deviceId == null) {
            return false;
        }

        CmdState cmdState = states.get(deviceId);
        // Only InProgress counts; a finished state still in the map does not block the device.
        return cmdState instanceof CmdStateInProgress;
    }

    public CmdSnapshot snapshot() {

        // Copies the entries so the snapshot is independent of later put or remove calls; the
        // state objects themselves are shared, not copied.
        Map<Long, CmdState> cloneStates = new HashMap<>();

        for (Map.Entry<Long, CmdState> entry : states.entrySet()) {

            cloneStates.put(entry.getKey(), entry.getValue());
        }

        return new CmdSnapshotImpl(cloneStates);
    }

    private Long getDeviceId(CmdState cmdState) {

        if (cmdState instanceof CmdStateInProgress) {

            return ((CmdStateInProgress) cmdState).getCmd().getDeviceId();

        } else if (cmdState instanceof CmdStateCompleted) {

            return ((CmdStateCompleted) cmdState).getCmd().getDeviceId();

        } else if (cmdState instanceof CmdStateCancelled) {

            return ((CmdStateCancelled) cmdState).getCmd().getDeviceId();

        } else if (cmdState instanceof CmdStateFailed) {

            return ((CmdStateFailed) cmdState).getCmd().getDeviceId();
        }

        return null;
    }

    public boolean isEmpty() {
        return states.isEmpty();
    }

    public void clear() {
        states.clear();
    }
}
