/*
 * Lets Gson write and read InputState values polymorphically. serialize wraps the object's own
 * fields together with the name of its StateType. deserialize reads that name back, maps it to a
 * class through getClass, and has Gson fill that class from the wrapped fields.
 */
package ru.gardavex.sdk.wizard.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ru.gardavex.sdk.wizard.domain.model.InputState

/**
 * Stores an InputState as {"type": StateType, "state": {fields}}, so the reader rebuilds the same subclass.
 */
internal class InputStateAdapter : JsonSerializer<InputState>, JsonDeserializer<InputState> {

    override fun serialize(
            src: InputState,
            typeOfSrc: java.lang.reflect.Type,
            context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty(KEY_TYPE, src.getType().name)
        // Serialized by its runtime class, so subclass fields are written and not only those of
        // InputState.
        jsonObject.add(KEY_STATE, context.serialize(src, src.javaClass))
        return jsonObject
    }

    override fun deserialize(
            json: JsonElement,
            typeOfT: java.lang.reflect.Type,
            context: JsonDeserializationContext
    ): InputState {
        val jsonObject = json.asJsonObject
        if (!jsonObject.has(KEY_TYPE)) {
            throw JsonParseException("json has no '$KEY_TYPE' field: $json")
        }
        // An unknown type name makes StateType.valueOf throw IllegalArgumentException rather than
        // JsonParseException.
        val requiredClass = getClass(StateType.valueOf(jsonObject.get(KEY_TYPE).asString))
        return context.deserialize(jsonObject.getAsJsonObject(KEY_STATE), requiredClass)
    }
}
