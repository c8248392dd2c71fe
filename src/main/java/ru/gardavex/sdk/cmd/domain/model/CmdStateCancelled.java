/*
 * Finished state for a cancelled command, identified only by that command. CmdEngineState finds
 * its device id through getCmd.
 */
package ru.gardavex.sdk.cmd.domain.model;

public class CmdStateCancelled implements CmdStateFinished {

    private final Command cmd;

    public CmdStateCancelled(Command cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toString() {
        return "CmdStateCancelled{" +
                "command=" + cmd +
                '}';
    }

    /**
     * Equal when the commands are equal, so CmdEngineState.apply treats a repeated cancellation of
     * an equal command as no change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CmdStateCancelled)) return false;

        CmdStateCancelled cancelled = (CmdStateCancelled) o;

        return cmd != null ? cmd.equals(cancelled.cmd) : cancelled.cmd == null;

    }

    @Override
    public int hashCode() {
        return cmd != null ? cmd.hashCode() : 0;
    }

    @Override
    public Command getCmd() {
        return cmd;
    }
}
