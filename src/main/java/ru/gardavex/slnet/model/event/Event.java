/*
 * One history entry read from the JSON fields type, group_id and timestamp, plus a row id and
 * device id that live only in the database. Those two fields are transient, so Gson neither reads
 * nor writes them. The five-argument constructor sets them when a row is loaded.
 */
package ru.gardavex.slnet.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * One event of a device's history: its type (e.g. 501 armed), its group (e.g. 4 arming) and its
 * time in seconds. Stored by EventDao with the device it came from.
 */
public class Event {

    /**
     * Transient, so excluded from JSON; set through the constructor or the setters.
     */
    private transient Long id;

    private transient Long deviceId;

    @SerializedName("type")
    private Integer type;

    @SerializedName("group_id")
    private Integer groupId;

    /**
     * Seconds held in an Integer, so it is null when absent from the JSON.
     */
    @SerializedName("timestamp")
    private Integer timestamp;

    public Event() {
    }

    /**
     * For a parsed event; id and deviceId stay null until set.
     */
    public Event(Integer type, Integer groupId, Integer timestamp) {
        this.type = type;
        this.groupId = groupId;
        this.timestamp = timestamp;
    }

    public Event(Long id, Long deviceId, Integer type, Integer groupId, Integer timestamp) {
        this.id = id;
        this.deviceId = deviceId;
        this.type = type;
        this.groupId = groupId;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Event{id=" + id + ", deviceId=" + deviceId + ", type=" + type + ", groupId=" + groupId
                + ", timestamp=" + timestamp + '}';
    }
}
