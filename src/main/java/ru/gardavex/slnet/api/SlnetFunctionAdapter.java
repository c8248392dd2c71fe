/*
 * Converts Info.Function values to and from a bare JSON string, so Gson reads and writes them by
 * name rather than as nested objects.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.gardavex.slnet.model.devicedeprecated.Info;

public class SlnetFunctionAdapter implements JsonSerializer<Info.Function>, JsonDeserializer<Info.Function> {

    @Override
    public Info.Function deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // Reads the element as text and lets Info.Function.find map it to a value; an object
        // element makes getAsString throw.
        return Info.Function.find(json.getAsString());
    }

    @Override
    public JsonElement serialize(Info.Function src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes only the name, which is the same text that find accepts when the value is read
        // back.
        return new JsonPrimitive(src.getName());
    }
}
