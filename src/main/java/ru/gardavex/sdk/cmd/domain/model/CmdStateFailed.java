/*
 * Finished state holding a command and the error that ended it. This includes the TimeoutException
 * the engine substitutes after 300 seconds without a result.
 */
package ru.gardavex.sdk.cmd.domain.model;

public class CmdStateFailed implements CmdStateFinished {

    private final Command command;

    private final Throwable error;

    public CmdStateFailed(Command command, Throwable error) {
        this.command = command;
        this.error = error;
    }

    @Override
    public String toString() {
        return "CmdStateFailed{" +
                "command=" + command +
                ", error=" + error +
                '}';
    }

    /**
     * Throwable does not override equals, so two failures of the same command are equal only when
     * they carry the very same error object; each new error is published.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CmdStateFailed)) return false;

        CmdStateFailed that = (CmdStateFailed) o;

        if (command != null ? !command.equals(that.command) : that.command != null)
            return false;
        return error != null ? error.equals(that.error) : that.error == null;

    }

    @Override
    public int hashCode() {
        int result = command != null ? command.hashCode() : 0;
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public Command getCmd() {
        return command;
    }

    /**
     * The error as passed in; the engine passes the pipeline error unchanged.
     */
    public Throwable getError() {
        return error;
    }
}
