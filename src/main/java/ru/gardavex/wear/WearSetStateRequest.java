/*
 * A request to run a command, whose payload is one int, cmd, written right after the 8-byte
 * header. Both constructors set the same TIMEOUT value.
 */
package ru.gardavex.wear;

public class WearSetStateRequest extends WearRequest<WearSetStateResponse> {

    public static final int TIMEOUT = 90000;
    private int cmd;

    protected WearSetStateRequest(WearPacket packet) {
        super(packet);
        cmd = parseCMD(packet);
        timeout = TIMEOUT;
    }

    public WearSetStateRequest(int cmd) {
        super(Wear.Data.RequestType.SET_STATE);
        this.cmd = cmd;
        timeout = TIMEOUT;
    }

    public int getCmd() {
        return cmd;
    }

    @Override
    public WearPacket toPacket() {
        return new WearPacket.Builder()
                .putInt(requestId)
                .putInt(requestType)
                .putInt(cmd)
                .build();
    }

    /**
     * Reads from byte 8 with count equal to the remaining length. getInt needs at least 4 bytes
     * there and reads only the first 4, so a 12-byte packet gives bytes 8 to 11, and fewer than 12
     * bytes gives -1.
     */
    public static int parseCMD(WearPacket packet) {
        int cmd = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 8;
            final int length = packet.length() - start;
            if (length > 0) {
                cmd = packet.getInt(start, length);
            }
        }
        return cmd;
    }
}
