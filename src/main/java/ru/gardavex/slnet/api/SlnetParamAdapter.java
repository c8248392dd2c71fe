/*
 * Serializes a Param as a JSON object with one member, keyed by the Param's name.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.gardavex.slnet.api.device.state.Param;

public class SlnetParamAdapter implements JsonSerializer<Param> {

    @Override
    public JsonElement serialize(Param src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject object = new JsonObject();
        // For name "temp" and value "20" this writes {"temp":"20"}; the type returned by getValue
        // selects which addProperty overload writes the value.
        object.addProperty(src.getName(), src.getValue());

        return object;
    }
}
