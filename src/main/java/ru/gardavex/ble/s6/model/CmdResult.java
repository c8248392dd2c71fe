package ru.gardavex.ble.s6.model;

/**
 * The module's answer to a command: whether it was done and the event code it reports (24 = no
 * change).
 */
public class CmdResult {
    private final byte cmd;
    private final boolean success;
    private final int event;

    public CmdResult(byte cmd, boolean success, int event) {
        this.cmd = cmd;
        this.success = success;
        this.event = event;
    }

    public byte getCmd() {
        return cmd;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "CmdResult{cmd=" + cmd + ", success=" + success + ", event=" + event + '}';
    }
}
