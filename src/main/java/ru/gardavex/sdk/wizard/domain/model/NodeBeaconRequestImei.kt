package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeBeaconRequestImei(
    @SerializedName("phone") val phone: String,
    @SerializedName("pass") val pass: String,
) : Node() {
    // SMS command sent to the beacon: password followed by INFO
    val cmd = "${pass}INFO"

    /**
     * Completion checks only the phone format; pass is not validated here.
     */
    override val completed: Boolean
        get() = phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()
}
