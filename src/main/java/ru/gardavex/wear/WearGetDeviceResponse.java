/*
 * Represents the reply to a device query. It can be built field by field with the Builder or
 * parsed from a received WearPacket, and toPacket writes the fields in the same byte order the
 * parse methods read them. That order is three header ints, the state block, a 16-byte location
 * block, an 8-byte device id, and then the device name filling the rest. WearState.parse and
 * WearLocation.parse read their blocks from the same packet, and the device fields are read from
 * the fixed offset 37.
 */
package ru.gardavex.wear;

public class WearGetDeviceResponse extends WearResponse {
    private static final int LONG_LENGTH = 8;

    /**
     * Positions inside the device block, relative to offset 37: the id sits at 0 and the name
     * directly after the 8-byte id, at 8.
     */
    private static final int INDEX_DEVICE_ID = 0;
    private static final int INDEX_DEVICE_NAME = INDEX_DEVICE_ID + LONG_LENGTH;

    private WearState wearState = new WearState();
    private WearLocation wearLocation = new WearLocation();

    private long deviceId;
    private String deviceName;

    /**
     * Copies every field from the builder as it stands, so toPacket needs setWearState and
     * setWearLocation to have been called, since it calls getBytes on both.
     */
    protected WearGetDeviceResponse(Builder builder) {
        super(builder.requestId, builder.requestType, builder.result);
        this.nodeId = builder.nodeId;
        this.wearState = builder.wearState;
        this.wearLocation = builder.wearLocation;
        this.deviceId = builder.deviceId;
        this.deviceName = builder.deviceName;
    }

    protected WearGetDeviceResponse(WearPacket wearPacket) {
        super(wearPacket);
        this.wearState = WearState.parse(wearPacket);
        this.wearLocation = WearLocation.parse(wearPacket);
        this.deviceId = parseDeviceId(wearPacket);
        this.deviceName = parseDeviceName(wearPacket);
    }

    protected WearState getWearState() {
        return wearState;
    }

    protected WearLocation getWearLocation() {
        return wearLocation;
    }

    public WearPacket toPacket() {
        return new WearPacket.Builder()
            .putInt(requestId)
            .putInt(requestType)
            .putInt(result)
            .putArray(wearState.getBytes())
            .putArray(wearLocation.getBytes())
            .putLong(deviceId)
            .putString(deviceName)
            .build();
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    private static long parseDeviceId(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            // device data follows the state and location blocks
            int offset = 37;
            // 37 is the location start 21 used by WearLocation plus the 16 bytes of its two 8-byte
            // doubles.
            int count = wearPacket.length() - offset;
            if (count > 0) {
                return wearPacket.getLong(offset + INDEX_DEVICE_ID, LONG_LENGTH);
            }
        }
        // -1 is returned when the packet is null, has at most one byte, or ends at or before
        // offset 37.
        return -1;
    }

    private static String parseDeviceName(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 37;
            // The name takes every byte after the id; for a 50-byte packet, count is 50 - 37 - 8 =
            // 5 and the name is read from byte 45.
            int count = wearPacket.length() - offset - LONG_LENGTH;
            if (count > 0) {
                return wearPacket.getString(offset + INDEX_DEVICE_NAME, count);
            }
        }
        // Gives an empty string whenever no bytes follow the id.
        return "";
    }

    public static class Builder {
        protected String nodeId;
        protected Integer requestId;
        protected Integer requestType;
        protected Integer result;
        protected WearState wearState;
        protected WearLocation wearLocation;
        protected long deviceId;
        protected String deviceName;

        /**
         * Copies node id, request id and type from the incoming request, so the reply carries the
         * id that the sending manager uses to find its pending callback.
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

        public Builder setWearLocation(double lat, double lng) {
            wearLocation = new WearLocation(lat, lng);
            return this;
        }

        public Builder setWearState(WearState wearState) {
            this.wearState = wearState;
            return this;
        }

        public Builder setDeviceId(long deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public WearGetDeviceResponse build() {
            return new WearGetDeviceResponse(this);
        }
    }
}
