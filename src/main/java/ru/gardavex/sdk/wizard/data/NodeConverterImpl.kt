/*
 * Serializes nodes through an IdentifiedNode wrapper with one shared Gson instance, so that
 * reading back can recover the concrete Node subclass from the stored tag.
 */
package ru.gardavex.sdk.wizard.data

import com.google.gson.GsonBuilder
import ru.gardavex.sdk.wizard.domain.model.InputState
import ru.gardavex.sdk.wizard.domain.model.Node

class NodeConverterImpl : NodeConverter {

    companion object {
        /**
         * The IdentifiedNode adapter is a deserializer only, so writing uses Gson's default
         * reflection on the wrapper while reading goes through the tag lookup.
         */
        private val GSON = GsonBuilder()
                .registerTypeAdapter(IdentifiedNode::class.java, IdentifiedNodeDeserializer())
                .registerTypeAdapter(InputState::class.java, InputStateAdapter())
                .create()
    }


    override fun convertToValue(model: Node): String = GSON.toJson(IdentifiedNode(model.getType(), model))

    override fun convertToModel(value: String) = GSON.fromJson<IdentifiedNode>(value, IdentifiedNode::class.java).node

}
