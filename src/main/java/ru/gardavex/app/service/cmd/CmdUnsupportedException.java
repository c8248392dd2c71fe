/*
 * Signals that a command cannot be performed; CmdService turns it into a rejection broadcast with
 * an unsupported-command message instead of a failure.
 */
package ru.gardavex.app.service.cmd;

public class CmdUnsupportedException extends CmdException {

    public CmdUnsupportedException() {
    }


    public CmdUnsupportedException(String detailMessage) {
        super(detailMessage);
    }


    public CmdUnsupportedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


    public CmdUnsupportedException(Throwable throwable) {
        super(throwable);
    }
}
