/*
 * Builds a map from the numeric top-level keys of a reply to parsed EventDescription objects;
 * other keys, such as the status fields, are ignored.
 */
package ru.gardavex.backend.api.library.events.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventType {
    private Map<Integer, EventDescription> descriptions;

    public EventType(JSONObject result) throws JSONException {
        if (result != null) {
            descriptions = new HashMap<Integer, EventDescription>();
            final JSONArray names = result.names();
            // names() gives null for an empty object, and the loop guard then produces an empty
            // map.
            for (int i = 0; names != null && i < names.length(); i++) {
                final String name = names.getString(i);
                // Only runs of plain digits pass, so "12" becomes 12 and "-1" is skipped. A digit
                // run too large for int passes the check but makes Integer.valueOf throw
                // NumberFormatException.
                if (isInteger(name)) {
                    final Integer descriptionId = Integer.valueOf(name);
                    // getJSONObject throws if a numeric key holds anything but an object.
                    final EventDescription eventDescription = new EventDescription(result.getJSONObject(name));
                    descriptions.put(descriptionId, eventDescription);
                }
            }
        }
    }

    private boolean isInteger(String name) {
        return name.matches("\\d+");
    }

    public Map<Integer, EventDescription> getDescriptions() {
        // Returns null when the object was built from null JSON.
        return descriptions;
    }
}
