/*
 * Beacon input step holding phone, password, name, IMEI and an input state that starts as none.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeBeaconInput(
        @SerializedName("phone") val phone: String,
        @SerializedName("pass") val pass: String,
        @SerializedName("name") val name: String = "",
        @SerializedName("imei") val imei: String = "",
        @SerializedName("input_state") val state: InputState = InputStateNone
) : Node() {

    /**
     * Needs a nonempty name, an IMEI of exactly 15 characters and a phone matching PHONE_PATTERN;
     * pass and state are not checked.
     */
    override val completed: Boolean
        get() = name.isNotEmpty() && imei.isNotEmpty() && imei.length == IMEI_LEN &&
                phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()

    companion object {
        private const val IMEI_LEN = 15
    }
}
