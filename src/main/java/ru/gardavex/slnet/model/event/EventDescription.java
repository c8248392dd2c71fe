/*
 * Pairs an event type number with its display text, both read from JSON. The fields are set only
 * through the constructors, since there are no setters.
 */
package ru.gardavex.slnet.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * The text shown for one event type.
 */
public class EventDescription {

    @SerializedName("type")
    private Integer type;

    @SerializedName("description")
    private String description;

    /**
     * Leaves both fields null until Gson fills them.
     */
    public EventDescription() {
    }

    public EventDescription(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

    public Integer getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "EventDescription{type=" + type + ", description='" + description + "'}";
    }
}
