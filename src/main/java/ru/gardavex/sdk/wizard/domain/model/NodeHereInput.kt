/*
 * Collects a name, a phone and an input state; all start empty, with state set to InputStateNone.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeHereInput(
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("input_state") val state: InputState = InputStateNone,
) : Node() {
    /**
     * State plays no part here, so completion depends only on a filled name and a valid phone.
     */
    override val completed: Boolean
        get() = name.isNotEmpty() && phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()
}
