/*
 * Checked exception that command implementations throw when they fail; CmdService catches it and
 * reports the command as failed or rejected.
 */
package ru.gardavex.app.service.cmd;

@SuppressWarnings("WeakerAccess")
public class CmdException extends Exception {

    public CmdException() {
    }


    public CmdException(String detailMessage) {
        super(detailMessage);
    }


    public CmdException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


    public CmdException(Throwable throwable) {
        super(throwable);
    }
}
