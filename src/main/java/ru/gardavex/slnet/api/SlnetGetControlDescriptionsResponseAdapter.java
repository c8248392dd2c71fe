/*
 * Builds a GetControlDescriptionsResponse from a root object whose "controls" member maps control
 * keys to objects that carry a title. Inside it, a "url" entry holds the response's link instead
 * of a control. Every other key becomes one ControlDescription of key and title, added in the
 * order Gson iterates the object's entries.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.gardavex.slnet.api.device.controls.ControlDescription;
import ru.gardavex.slnet.api.device.controls.GetControlDescriptionsResponse;

public class SlnetGetControlDescriptionsResponseAdapter implements JsonDeserializer<GetControlDescriptionsResponse> {
    private static final String URL = "url";
    private static final String CONTROLS = "controls";
    private static final String TITLE = "title";

    @Override
    public GetControlDescriptionsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        final GetControlDescriptionsResponse result = new GetControlDescriptionsResponse();

        final JsonObject rootJson = json.getAsJsonObject();
        // A root without "controls" returns an empty result, with neither a URL nor a controls
        // list set.
        final JsonObject controlsJson = rootJson.has(CONTROLS) ? rootJson.getAsJsonObject(CONTROLS) : null;
        if (controlsJson == null) {
            return result;
        }

        result.setUrl(controlsJson.has(URL) ? controlsJson.get(URL).getAsString() : null);

        final List<ControlDescription> controlDescriptions = new ArrayList<>();
        for (Map.Entry<String, JsonElement> controlElement : controlsJson.entrySet()) {
            final String controlKey = controlElement.getKey();
            final JsonElement controlJson = controlElement.getValue();
            // The "url" key is stored as the response URL and skipped, so it never appears among
            // the ControlDescriptions.
            if (URL.equals(controlKey)) {
                result.setUrl(controlJson.getAsString());
                continue;
            }

            String title = deserializeTitle(controlJson);
            ControlDescription controlDescription = new ControlDescription(controlKey, title);
            controlDescriptions.add(controlDescription);
        }
        result.setControls(controlDescriptions);

        return result;
    }

    private String deserializeTitle(JsonElement json) {
        // The title is null when the value is not an object or has no "title" member; for example
        // {"lock":5} yields a description with key lock and a null title.
        return json.isJsonObject() && json.getAsJsonObject().has(TITLE) ? json.getAsJsonObject().get(TITLE).getAsString() : null;
    }
}
