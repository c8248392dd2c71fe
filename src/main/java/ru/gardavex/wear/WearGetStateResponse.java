/*
 * Carries the peer's state in reply to a state request: a command-running flag, a 4-byte command
 * and four single-byte values named ign, arm, online and alarm. It is built with the Builder or
 * parsed from a packet, and toPacket writes the fields in the order the parse methods read them.
 * The state block starts at byte 12, after the three header ints, and spans 9 bytes, ending at
 * byte 20.
 */
package ru.gardavex.wear;

public class WearGetStateResponse extends WearResponse {
    private static final int CMD_LENGTH = 4;

    /**
     * Offsets within the state block, each chained from the previous field's size: running flag 0,
     * command 1 to 4, ign 5, arm 6, online 7, alarm 8.
     */
    private static final int INDEX_CMD_RUNNING = 0;
    private static final int INDEX_CMD = INDEX_CMD_RUNNING + 1;
    private static final int INDEX_IGN = INDEX_CMD + CMD_LENGTH;
    private static final int INDEX_ARM = INDEX_IGN + 1;
    private static final int INDEX_ONLINE = INDEX_ARM + 1;
    private static final int INDEX_ALARM = INDEX_ONLINE + 1;

    private final boolean cmdRunning;
    private final int cmd;
    private final byte ign;
    private final byte arm;
    private final byte online;
    private final byte alarm;

    /**
     * Fields the builder never set keep the Java defaults, false and zero.
     */
    protected WearGetStateResponse(Builder builder) {
        super(builder.requestId, builder.requestType, builder.result);
        this.nodeId = builder.nodeId;
        this.cmdRunning = builder.cmdRunning;
        this.cmd = builder.cmd;
        this.ign = builder.ign;
        this.arm = builder.arm;
        this.online = builder.online;
        this.alarm = builder.alarm;
    }

    protected WearGetStateResponse(WearPacket wearPacket) {
        super(wearPacket);
        this.cmdRunning = parseCmdRunning(wearPacket);
        this.cmd = parseCmd(wearPacket);
        this.ign = parseIgn(wearPacket);
        this.arm = parseArm(wearPacket);
        this.online = parseOnline(wearPacket);
        this.alarm = parseAlarm(wearPacket);
    }

    /**
     * Writes the running flag as 1 or 0, matching parseCmdRunning.
     */
    public WearPacket toPacket() {
        return new WearPacket.Builder()
            .putInt(requestId)
            .putInt(requestType)
            .putInt(result)
            .putByte(cmdRunning ? (byte) 1 : (byte) 0)
            .putInt(cmd)
            .putByte(ign)
            .putByte(arm)
            .putByte(online)
            .putByte(alarm)
            .build();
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

    public static boolean parseCmdRunning(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            // state data follows the 12-byte response header
            int offset = 12;
            int count = wearPacket.length() - offset;
            if (count > 0) {
                byte value = wearPacket.getByte(offset + INDEX_CMD_RUNNING);
                // Only the exact byte 1 counts as running; any other value, such as 2 or -1, gives
                // false.
                boolean cmdRunning = (value == (byte) 1 ? true : false);
                return cmdRunning;
            }
        }
        // Returns false, not an error value, when the packet is null, has at most one byte or has
        // nothing after byte 12.
        return false;
    }

    public static int parseCmd(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 12;
            int count = wearPacket.length() - offset;
            // The command occupies bytes 13 to 16 and is read as one 4-byte int.
            if (count > 0) { return wearPacket.getInt(offset + INDEX_CMD, CMD_LENGTH); }
        }
        // -1 marks a packet with no bytes after the header.
        return -1;
    }

    public static byte parseIgn(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 12;
            int count = wearPacket.length() - offset;
            // ign is byte 17 of the packet.
            if (count > 0) { return wearPacket.getByte(offset + INDEX_IGN); }
        }
        // The int -1 narrows to the byte -1 here, so a stored byte of -1 reads the same as a
        // missing block; the same holds for arm, online and alarm.
        return -1;
    }

    public static byte parseArm(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 12;
            int count = wearPacket.length() - offset;
            // arm is byte 18 of the packet.
            if (count > 0) { return wearPacket.getByte(offset + INDEX_ARM); }
        }
        return -1;
    }

    public static byte parseOnline(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 12;
            int count = wearPacket.length() - offset;
            // online is byte 19 of the packet.
            if (count > 0) { return wearPacket.getByte(offset + INDEX_ONLINE); }
        }
        return -1;
    }

    public static byte parseAlarm(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 12;
            int count = wearPacket.length() - offset;
            // alarm is byte 20, the last byte of the state block.
            if (count > 0) { return wearPacket.getByte(offset + INDEX_ALARM); }
        }
        return -1;
    }

    public static class Builder {
        protected String nodeId;
        protected Integer requestId;
        protected Integer requestType;
        protected Integer result;
        private boolean cmdRunning;
        private int cmd;
        private byte ign;
        private byte arm;
        private byte online;
        private byte alarm;

        /**
         * Takes node id, request id and type from the request being answered so the reply can be
         * matched to its pending callback; the result still has to be set with setResult.
         */
        public Builder from(WearRequest wearRequest) {
            this.nodeId = wearRequest.getNodeId();
            this.requestId = wearRequest.getRequestId();
            this.requestType = wearRequest.getRequestType();
            return this;
        }

        public Builder setRequestType(Integer requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setResult(Integer result) {
            this.result = result;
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

        public Builder setIgn(byte ign) {
            this.ign = ign;
            return this;
        }

        public Builder setArm(byte arm) {
            this.arm = arm;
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

        public WearGetStateResponse build() {
            return new WearGetStateResponse(this);
        }
    }


}
