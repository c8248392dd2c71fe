package ru.gardavex.slnet.model.track;

import java.util.Date;

/**
 * A track point as the slnet client reads it (SlnetNodeAdapter: keys y, x, t, s, i) and stores it
 * (TrackDAO): the track node of the older API plus the device and slice it belongs to.
 */
public class Node extends ru.gardavex.backend.api.device.tracks.model.Node {

    private transient Long deviceId;
    private transient Long sliceId;

    public Node(Double lat, Double lng, Date date, Integer speed, Integer speedIndex) {
        super(lat, lng, date, speed, speedIndex);
    }

    public Node(Node node) {
        super(node);
        this.deviceId = node.deviceId;
        this.sliceId = node.sliceId;
    }

    /**
     * Copy that keeps every value but the date.
     */
    public Node(Node node, Date customDate) {
        super(node, customDate);
        this.deviceId = node.deviceId;
        this.sliceId = node.sliceId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getSliceId() {
        return sliceId;
    }

    public void setSliceId(Long sliceId) {
        this.sliceId = sliceId;
    }
}
