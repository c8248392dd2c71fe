/*
 * Finished state holding the command and the car state its executor returned. The engine creates
 * one for each emitted result, stores and publishes it, then clears it from the state map.
 */
package ru.gardavex.sdk.cmd.domain.model;

import ru.gardavex.slnet.model.device.CarState;

public class CmdStateCompleted implements CmdStateFinished {

    private final Command command;

    private final CarState state;

    public CmdStateCompleted(Command command, CarState state) {
        this.command = command;
        this.state = state;
    }

    @Override
    public String toString() {
        return "CmdStateCompleted{" +
                "command=" + command +
                "\n, state=" + state +
                '}';
    }

    /**
     * Equal only when both command and car state match; a result with a different car state counts
     * as a change and is published again.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CmdStateCompleted)) return false;

        CmdStateCompleted that = (CmdStateCompleted) o;

        if (command != null ? !command.equals(that.command) : that.command != null)
            return false;
        return state != null ? state.equals(that.state) : that.state == null;

    }

    @Override
    public int hashCode() {
        int result = command != null ? command.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    @Override
    public Command getCmd() {
        return command;
    }

    /**
     * The car state the engine passed in from the executor's emitted item.
     */
    public CarState getState() {
        return state;
    }
}
