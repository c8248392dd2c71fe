/*
 * Pairs a phone number with the fixed cmd string, and Gson serializes both fields.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeSigmodRequestPin(
    @SerializedName("phone") val phone: String = "",
) : Node() {
    // SMS command that requests the PIN
    @SerializedName("cmd") val cmd = "00581"

    /**
     * Completion depends only on phone, because cmd is constant.
     */
    override val completed: Boolean
        get() = phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()
}
