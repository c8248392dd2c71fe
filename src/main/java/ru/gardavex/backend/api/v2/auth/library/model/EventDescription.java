/*
 * Maps one event type's JSON object, with its code and desc keys, to a type id and a text, and can
 * write it back in the same shape.
 */
package ru.gardavex.backend.api.v2.auth.library.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDescription {

    private static final String TYPE = "code";
    private static final String DESCRIPTION = "desc";

    private Integer typeId;
    private String description;

    public EventDescription(JSONObject jsonEvent) throws JSONException, ParseException {
        if (jsonEvent != null) {
            typeId = jsonEvent.has(TYPE)
                    ? jsonEvent.getInt(TYPE)
                    : null;
            description = jsonEvent.has(DESCRIPTION)
                    ? jsonEvent.getString(DESCRIPTION)
                    : null;
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();

        if (typeId != null) {
            result.put(TYPE, typeId);
        }
        // Only non-null fields are written, so a description parsed from an object that lacks desc
        // serializes without that key rather than with a null value.
        if (description != null) {
            result.put(DESCRIPTION, description);
        }

        return result;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getDescription() {
        return description;
    }
}
