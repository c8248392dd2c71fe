/*
 * Gson adapter that stores Device.Function as its name string and finds it by name through
 * Device.Function.find when reading.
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

import ru.gardavex.slnet.model.device.Device;

public class SlnetDeviceFunctionAdapter implements JsonSerializer<Device.Function>, JsonDeserializer<Device.Function> {

    @Override
    public Device.Function deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // find's result, or any exception it throws, goes straight back to Gson; no null handling
        // or fallback is applied here.
        return Device.Function.find(json.getAsString());
    }

    @Override
    public JsonElement serialize(Device.Function src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the name that find accepts when the value is read back.
        return new JsonPrimitive(src.getName());
    }
}
