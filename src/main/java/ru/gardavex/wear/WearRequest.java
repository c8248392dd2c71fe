/*
 * Holds the header that every request shares: a request id int at byte 0 and a type int at byte 4,
 * followed by a body. Outgoing requests start from a type alone and get their node id, request id
 * and timeout through setters. Incoming requests are rebuilt from a packet, and the static parsers
 * are also used by the factory to pick the subclass. Each subclass writes its own payload in
 * toPacket.
 */
package ru.gardavex.wear;

import java.util.Arrays;

public abstract class WearRequest<T extends WearResponse> {

    protected String nodeId;
    protected int requestId;
    protected final int requestType;
    protected final byte[] body;
    protected long timeout;

    protected WearRequest(int requestType) {
        this.requestType = requestType;
        // Outgoing requests carry no raw body; subclasses keep their payload in their own fields.
        this.body = null;
    }

    protected WearRequest(WearPacket packet) {
        requestId = parseRequestId(packet);
        requestType = parseRequestType(packet);
        body = parseBody(packet);
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getRequestType() {
        return requestType;
    }

    public byte[] getBody() {
        return body;
    }

    public abstract WearPacket toPacket();

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "WearRequest{" +
                "nodeId='" + nodeId + '\'' +
                ", requestId=" + requestId +
                ", requestType=" + requestType +
                ", body=" + Arrays.toString(body) +
                ", timeout=" + timeout +
                '}';
    }

    /**
     * Gives -1 for a null or empty packet and, through getInt, for a packet shorter than 4 bytes.
     */
    public static int parseRequestId(WearPacket packet) {
        int res = -1;
        if (packet != null && packet.length() > 0) {
            final int start = 0;
            res = packet.getInt(start, 4);
        }
        return res;
    }

    public static int parseRequestType(WearPacket packet) {
        int res = -1;
        if (packet != null && packet.length() > 0) {
            final int start = 4;
            res = packet.getInt(start, 4);
        }
        return res;
    }

    /**
     * The body is everything after byte 8, so a 12-byte packet yields a 4-byte body. A packet of 8
     * bytes or fewer yields Wear.Data.EMPTY.
     */
    public static byte[] parseBody(WearPacket packet) {
        byte[] body = Wear.Data.EMPTY;
        if (packet != null && packet.length() > 1) {
            final int start = 8;
            final int length = packet.length() - start;
            if (length > 0) {
                body = packet.getArray(start, length);
            }
        }
        return body;
    }
}
