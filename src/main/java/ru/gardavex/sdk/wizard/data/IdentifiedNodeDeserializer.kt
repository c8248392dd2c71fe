/*
 * Gson deserializer that reads the type tag first, maps it to a concrete Node class, then
 * deserializes the nested node object as that class.
 */
package ru.gardavex.sdk.wizard.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import ru.gardavex.sdk.wizard.domain.model.Node

internal class IdentifiedNodeDeserializer : JsonDeserializer<IdentifiedNode> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: java.lang.reflect.Type,
            context: JsonDeserializationContext
    ): IdentifiedNode {
        val jsonObject = json.asJsonObject
        if (!jsonObject.has(KEY_TYPE)) {
            throw JsonParseException("json has no '$KEY_TYPE' field: $json")
        }
        // An unrecognised tag string makes Type.valueOf throw IllegalArgumentException, not
        // JsonParseException.
        val reqType = Type.valueOf(jsonObject.get(KEY_TYPE).asString)
        val requiredClass = getClass(reqType)
        val requiredJson = jsonObject.getAsJsonObject(KEY_NODE)
        // Deserializing against requiredClass rather than Node lets Gson build the concrete
        // subclass instead of the sealed base type.
        val node = context.deserialize<Node>(requiredJson, requiredClass)

        return IdentifiedNode(reqType, node)
    }

}
