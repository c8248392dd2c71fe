/*
 * Holds a 9-byte state record laid out as in the class comment. It has two parse paths. The byte[]
 * constructor reads the layout from offset 0 using the INDEX_* constants, while parse reads the
 * same layout from offset 12, right after a response header. getBytes writes the 9-byte form at
 * offset 0, and the Builder and the setters fill the fields directly.
 */
package ru.gardavex.wear;

import java.nio.ByteBuffer;

/**
 * State payload <p/>
 * <pre class="prettyprint">
 * [0 - cmd_running: byte]
 * [1-4 - cmd: int]
 * [5 - ign: byte]
 * [6 - arm: byte]
 * [7 - online: byte]
 * [8 - alarm: byte]
 * </pre>
 */
public class WearState {

    private static final int CMD_LENGTH = 4;

    /**
     * The offsets are cmd 1, ign 5, arm 6, online 7 and alarm 8, which match the class comment
     * layout.
     */
    private static final int INDEX_CMD_RUNNING = 0;
    private static final int INDEX_CMD = 1;
    private static final int INDEX_IGN = INDEX_CMD + CMD_LENGTH;
    private static final int INDEX_ARM = INDEX_CMD + CMD_LENGTH + 1;
    private static final int INDEX_ONLINE = INDEX_CMD + CMD_LENGTH + 2;
    private static final int INDEX_ALARM = INDEX_CMD + CMD_LENGTH + 3;

    public static class Builder {

        private boolean cmdRunning;
        private int cmd;
        private byte ign;
        private byte arm;
        private byte online;
        private byte alarm;


        public Builder setIgn(byte ign) {
            this.ign = ign;
            return this;
        }

        public Builder setArm(byte arm) {
            this.arm = arm;
            return this;
        }

        public Builder setCmdRunning(boolean cmdRunning) {
            this.cmdRunning = cmdRunning;
            return this;
        }

        public Builder setCmd(int cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setOnline(byte online) {
            this.online = online;
            return this;
        }

        public Builder setAlarm(byte alarm) {
            this.alarm = alarm;
            return this;
        }

        public WearState build() {
            return new WearState(this);
        }
    }

    public WearState(Builder builder) {
        this.cmdRunning = builder.cmdRunning;
        this.cmd = builder.cmd;
        this.ign = builder.ign;
        this.arm = builder.arm;
        this.online = builder.online;
        this.alarm = builder.alarm;
    }

    /**
     * Leaves every field at zero or false; parse then fills them in.
     */
    public WearState() {
    }

    public WearState(byte[] data) {
        WearPacket packet = new WearPacket(data);
        // cmdRunning is true only for exactly 1; for example, a byte of 2 reads as false.
        this.cmdRunning = packet.getByte(INDEX_CMD_RUNNING) == 1;
        // Gives -1 if data has fewer than 5 bytes, and each byte field missing past the end reads
        // as -1.
        this.cmd = packet.getInt(INDEX_CMD, CMD_LENGTH);
        this.ign = packet.getByte(INDEX_IGN);
        this.arm = packet.getByte(INDEX_ARM);
        this.online = packet.getByte(INDEX_ONLINE);
        this.alarm = packet.getByte(INDEX_ALARM);
    }

    public byte[] getBytes() {
        // The buffer is 9 bytes: 1 for the flag, 4 for cmd and 4 status bytes. ByteBuffer writes
        // cmd big-endian, matching the getInt in the byte[] constructor.
        ByteBuffer buffer = ByteBuffer.allocate(9);

        buffer.put((byte) (cmdRunning ? 1 : 0));
        buffer.putInt(cmd);
        buffer.put(ign);
        buffer.put(arm);
        buffer.put(online);
        buffer.put(alarm);

        return buffer.array();
    }

    /**
     * These fields are declared after the constructors but are still initialized before any
     * constructor body runs.
     */
    private byte ign;
    private byte arm;
    private byte online;
    private byte alarm;

    private boolean cmdRunning;
    private int cmd;


    /**
     * Reads each field at header offset 12 plus its layout offset. Each helper checks only that
     * the packet is longer than 12, so any field past the end reads -1 through WearPacket. A
     * 14-byte packet, for example, gives cmdRunning from byte 12 but cmd -1, since cmd needs bytes
     * 13 to 16.
     */
    public static WearState parse(WearPacket wearPacket) {
        WearState result = new WearState();
        result.cmdRunning = parseCmdRunning(wearPacket);
        result.cmd = parseCmd(wearPacket);
        result.ign = parseIgn(wearPacket);
        result.arm = parseArm(wearPacket);
        result.online = parseOnline(wearPacket);
        result.alarm = parseAlarm(wearPacket);
        return result;
    }

    private static boolean parseCmdRunning(WearPacket packet) {
        boolean cmdRunning = false;
        // Defaults to false rather than -1 when the packet has no byte 12.
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                byte cmdRunningByte = packet.getByte(start);
                if (cmdRunningByte == 1) {
                    cmdRunning = true;
                }
            }
        }
        return cmdRunning;
    }

    private static int parseCmd(WearPacket packet) {
        int cmd = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                // Reads bytes 13 to 16, which is offset 12 plus INDEX_CMD 1.
                cmd = packet.getInt(start + 1, 4);
            }
        }
        return cmd;
    }

    private static byte parseIgn(WearPacket packet) {
        byte ign = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                // Byte 17 is 12 + 4 + 1, matching INDEX_IGN 5.
                ign = packet.getByte(start + CMD_LENGTH + 1);
            }
        }
        return ign;
    }

    private static byte parseArm(WearPacket packet) {
        byte arm = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                // Byte 18 matches INDEX_ARM 6.
                arm = packet.getByte(start + CMD_LENGTH + 2);
            }
        }
        return arm;
    }

    private static byte parseOnline(WearPacket packet) {
        byte online = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                // Byte 19 matches INDEX_ONLINE 7.
                online = packet.getByte(start + CMD_LENGTH + 3);
            }
        }
        return online;
    }

    private static byte parseAlarm(WearPacket packet) {
        byte alarm = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                // Byte 20 matches INDEX_ALARM 8, the last byte, so the packet needs 21 bytes for a
                // full read.
                alarm = packet.getByte(start + CMD_LENGTH + 4);
            }
        }
        return alarm;
    }

    public boolean isCmdRunning() {
        return cmdRunning;
    }

    public int getCmd() {
        return cmd;
    }

    public byte getIgn() {
        return ign;
    }

    public byte getArm() {
        return arm;
    }

    public byte getOnline() {
        return online;
    }

    public byte getAlarm() {
        return alarm;
    }

    public void setCmdRunning(boolean cmdRunning) {
        this.cmdRunning = cmdRunning;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setIgn(byte ign) {
        this.ign = ign;
    }

    public void setArm(byte arm) {
        this.arm = arm;
    }

    public void setOnline(byte online) {
        this.online = online;
    }

    public void setAlarm(byte alarm) {
        this.alarm = alarm;
    }
}
