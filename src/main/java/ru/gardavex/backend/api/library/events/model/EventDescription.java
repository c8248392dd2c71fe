/*
 * Maps one description object both ways. "critical" is stored in JSON as the integer 1 or 0 and
 * held as a Boolean; "value" is a string. Keys that are absent stay null, and toJSON leaves them
 * out, so their absence survives a round trip.
 */
package ru.gardavex.backend.api.library.events.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDescription {
    public static final String CRITICAL = "critical";
    public static final String VALUE = "value";

    public static final int TRUE = 1;
    public static final int FALSE = 0;

    private Boolean critical;
    private String value;

    public EventDescription(JSONObject result) throws JSONException {
        if (result != null) {
            // Any integer other than 1, for example 2, reads as false; a non-integer value throws
            // JSONException.
            critical = result.has(CRITICAL) ? (result.getInt(CRITICAL) == TRUE) : null;
            value = result.has(VALUE) ? result.getString(VALUE) : null;
        }
    }

    public JSONObject toJSON() throws JSONException {
        final JSONObject result = new JSONObject();
        if (critical != null) {
            result.put(CRITICAL, critical ? TRUE : FALSE);
        }
        if (value != null) {
            result.put(VALUE, value);
        }
        return result;
    }

    public Boolean getCritical() {
        return critical;
    }

    public String getValue() {
        return value;
    }
}
