/*
 * Wizard step holding a beacon phone number that must be non-empty and match PHONE_PATTERN to
 * complete.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeBeaconPhone(
    @SerializedName("phone") val phone: String = "",
) : Node() {
    override val completed: Boolean
        get() = phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()
}
