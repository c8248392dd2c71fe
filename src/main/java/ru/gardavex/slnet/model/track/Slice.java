/*
 * Carries one track slice between JSON and the app: Gson fills id, version and nodes by their
 * serialized names, while deviceId, being transient, is skipped by Gson and has to be set by the
 * caller after parsing.
 */
package ru.gardavex.slnet.model.track;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A piece of a device's track as the server cuts it: its id, its version (-2 deleted, 0 empty) and,
 * when fetched in full, its nodes.
 */
public class Slice {

    @SerializedName("id")
    private Long id;

    @SerializedName("version")
    private Integer version;

    @SerializedName("nodes")
    private List<Node> nodes;

    private transient Long deviceId;

    /**
     * Leaves nodes null, as for a slice listed without its points; toString then prints null
     * instead of a node count.
     */
    public Slice(Long id, Integer version) {
        this.id = id;
        this.version = version;
    }

    public Slice(Long id, Integer version, List<Node> nodes) {
        this.id = id;
        this.version = version;
        this.nodes = nodes;
    }

    public Long getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "Slice{id=" + id + ", version=" + version + ", nodes=" + (nodes != null ? nodes.size() : null)
                + ", deviceId=" + deviceId + '}';
    }
}
