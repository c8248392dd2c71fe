/*
 * Gson adapter that writes Control.Type as its name string and reads it back through
 * Control.Type.find. Any lookup failure falls back to UNKNOWN.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.gardavex.slnet.model.device.Control;

public class SlnetControlTypeAdapter implements JsonSerializer<Control.Type>, JsonDeserializer<Control.Type> {

    @Override
    public Control.Type deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JSON null maps to a null type, not UNKNOWN.
        if (json instanceof JsonNull) return null;

        String name = json.getAsString();
        try {
            // Catching Throwable turns any failure inside find into UNKNOWN, so parsing of the
            // enclosing object continues.
            return Control.Type.find(name);
        } catch (Throwable e) {
            return Control.Type.UNKNOWN;
        }
    }

    @Override
    public JsonElement serialize(Control.Type src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the same name string that deserialize passes to find.
        return new JsonPrimitive(src.getName());
    }
}
