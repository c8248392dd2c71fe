/*
 * Wizard step that records a chosen Type, starting at NONE.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeType(@SerializedName("type") val type: Type = Type.NONE) : Node() {
    enum class Type {
        SIGMOD,
        BEACON,
        HERE,
        NONE
    }

    /**
     * Any choice other than NONE completes the step, for example SIGMOD.
     */
    override val completed: Boolean
        get() = type != Type.NONE
}
