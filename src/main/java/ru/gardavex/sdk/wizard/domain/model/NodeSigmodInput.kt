/*
 * Collects a name, phone, PIN and input state, and the phone has no default, so callers must
 * always supply it.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeSigmodInput(
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String,
    @SerializedName("pin") val pin: String = "",
    @SerializedName("input_state") val state: InputState = InputStateNone,
) : Node() {
    /**
     * The PIN is only checked for being non-empty, and state is ignored, so "x" with a valid name
     * and phone completes.
     */
    override val completed: Boolean
        get() = name.isNotEmpty() && pin.isNotEmpty() && phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()
}
