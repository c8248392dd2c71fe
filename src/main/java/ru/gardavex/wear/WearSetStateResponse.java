/*
 * Adds one state-value byte after the 12-byte response header. The value lives in its own field
 * and not in the base body. This class has its own Builder that goes through the base header
 * constructor, and toPacket writes the header and then that byte.
 */
package ru.gardavex.wear;

public class WearSetStateResponse extends WearResponse {

    /**
     * The offset within the body, added to the 12-byte header start.
     */
    public static final int INDEX_PARAM = 0;
    private byte stateValue;

    protected WearSetStateResponse(Builder builder) {
        // The base constructor leaves the body null, and the state value is kept separately.
        super(builder.requestId, builder.requestType, builder.result);
        this.nodeId = builder.nodeId;
        this.stateValue = builder.stateValue;
    }

    protected WearSetStateResponse(WearPacket packet) {
        super(packet);
        stateValue = parseStateValue(packet);
    }

    @Override
    public WearPacket toPacket() {
        // Request id, type and result are unboxed here, so the Builder must have set all three.
        return new WearPacket.Builder()
                .putInt(requestId)
                .putInt(requestType)
                .putInt(result)
                .putByte(stateValue)
                .build();
    }

    public byte getStateValue() {
        return stateValue;
    }

    /**
     * Reads byte 12; a packet of 12 bytes or fewer gives -1.
     */
    public static byte parseStateValue(WearPacket packet) {
        byte stateValue = -1;
        if (packet != null && packet.length() > 1) {
            final int start = 12;
            final int length = packet.length() - start;
            if (length > 0) {
                stateValue = packet.getByte(INDEX_PARAM + start);
            }
        }
        return stateValue;
    }

    public static class Builder {
        protected String nodeId;
        protected Integer requestId;
        protected Integer requestType;
        protected Integer result;
        private byte stateValue;

        /**
         * Copies the node id, request id and type; the result and state value still need their
         * setters.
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

        public Builder setStateValue(byte stateValue) {
            this.stateValue = stateValue;
            return this;
        }

        public WearSetStateResponse build() {
            return new WearSetStateResponse(this);
        }
    }
}
