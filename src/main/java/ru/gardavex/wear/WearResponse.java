/*
 * Models the response header: request id at byte 0, type at byte 4, result at byte 8, and a body
 * from byte 12. A response is made in one of three ways: by a subclass passing header values, by
 * parsing a packet, or by Builder, whose from() copies the node id, request id and type from the
 * request being answered. toPacket writes the header and then the body. The node id travels only
 * in memory and is never serialized.
 */
package ru.gardavex.wear;

public class WearResponse {

    /**
     * These are boxed fields, and toPacket unboxes them, so request id, type and result must all
     * be non-null before serializing.
     */
    protected final Integer requestId;
    protected final Integer requestType;
    protected final Integer result;
    protected final byte[] body;

    protected String nodeId;

    protected WearResponse(Integer requestId, Integer requestType, Integer result) {
        this.requestId = requestId;
        this.requestType = requestType;
        this.result = result;
        // A null body is written as Wear.Data.EMPTY by toPacket.
        this.body = null;
    }

    /**
     * Each header field is -1 when the packet is too short to hold it, and the body is
     * Wear.Data.EMPTY when nothing follows the header.
     */
    protected WearResponse(WearPacket packet) {
        requestId = parseRequestId(packet);
        requestType = parseRequestType(packet);
        result = parseResult(packet);
        body = parseBody(packet);
    }

    private WearResponse(Builder builder) {
        this.nodeId = builder.nodeId;
        this.requestId = builder.requestId;
        this.requestType = builder.requestType;
        this.result = builder.result;
        this.body = builder.body;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public Integer getResult() {
        return result;
    }

    /**
     * For id 5, type 3, result 0 and body {1}, this writes 13 bytes: three big-endian ints and
     * then the body.
     */
    public WearPacket toPacket() {
        return new WearPacket.Builder()
                .putInt(requestId)
                .putInt(requestType)
                .putInt(result)
                .putArray(body != null ? body : Wear.Data.EMPTY)
                .build();
    }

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
     * Gives -1 when the packet is empty or shorter than 12 bytes.
     */
    public static int parseResult(WearPacket packet) {
        int res = -1;
        if (packet != null && packet.length() > 0) {
            final int start = 8;
            res = packet.getInt(start, 4);
        }
        return res;
    }

    /**
     * Needs at least 13 bytes to yield anything other than Wear.Data.EMPTY; the body runs from
     * byte 12 to the end.
     */
    public static byte[] parseBody(WearPacket packet) {
        byte[] body = Wear.Data.EMPTY;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                body = packet.getArray(start, length);
            }
        }
        return body;
    }

    public static class Builder {
        protected String nodeId;
        protected Integer requestId;
        protected Integer requestType;
        protected Integer result;
        protected byte[] body;


        /**
         * Copies only the routing fields; result and body stay null until they are set.
         */
        public Builder from(WearRequest request) {
            this.nodeId = request.getNodeId();
            this.requestId = request.getRequestId();
            this.requestType = request.getRequestType();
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

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Wraps a single byte as a one-element body.
         */
        public Builder setBody(byte body) {
            this.body = new byte[]{body};
            return this;
        }

        public WearResponse build() {
            return new WearResponse(this);
        }
    }
}
