/*
 * Holds one event read from JSON. Each of type, groupId and timestamp is left null when its key is
 * missing or when the object itself is null.
 */
package ru.gardavex.backend.api.v2.auth.events.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    private static final String GROUP_ID = "groupId";
    private static final String TYPE = "type";
    public static final String TS = "timestamp";

    private Integer type;
    private Integer groupId;
    private Long timestamp;

    public Event(JSONObject jsonEvent) throws JSONException, ParseException {
        if (jsonEvent != null) {
            type = jsonEvent.has(TYPE)
                    ? jsonEvent.getInt(TYPE)
                    : null;
            groupId =jsonEvent.has(GROUP_ID)
                    ? jsonEvent.getInt(GROUP_ID)
                    : null;
            timestamp = jsonEvent.has(TS)
                    ? jsonEvent.getLong(TS)
                    : null;
        }
    }

    public Integer getType() {
        return type;
    }

    public Integer getGroupId() {
        return groupId;
    }

    /**
     * @return timestamp in milliseconds, or null if absent.
     */
    public Long getTimestamp() {
        // The timestamp is kept in seconds as received and scaled on each read, so a stored 5
        // returns 5000 and an absent one returns null.
        return timestamp != null ? timestamp * 1000 : null;
    }
}
