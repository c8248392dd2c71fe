/*
 * State recorded when the engine starts a command. While it is stored for a device,
 * CmdEngineState.isInProgress holds back that device's other queued commands.
 */
package ru.gardavex.sdk.cmd.domain.model;

public class CmdStateInProgress implements CmdState {

    private final Command cmd;

    public CmdStateInProgress(Command cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toString() {
        return "CmdStateInProgress{" +
                "command=" + cmd +
                '}';
    }

    /**
     * Equal for equal commands, so applying it twice for an equal command changes nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CmdStateInProgress)) return false;

        CmdStateInProgress that = (CmdStateInProgress) o;

        return cmd != null ? cmd.equals(that.cmd) : that.cmd == null;

    }

    @Override
    public int hashCode() {
        return cmd != null ? cmd.hashCode() : 0;
    }

    public Command getCmd() {

        return cmd;
    }
}
