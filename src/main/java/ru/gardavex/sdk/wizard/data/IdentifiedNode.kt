/*
 * Gson envelope that pairs a node with its Type tag, so the concrete subclass can be recovered
 * when the JSON is read back.
 */
package ru.gardavex.sdk.wizard.data

import com.google.gson.annotations.SerializedName
import ru.gardavex.sdk.wizard.domain.model.Node

internal class IdentifiedNode(
        @SerializedName("type")
        val type: Type,
        @SerializedName("node")
        val node: Node
)
