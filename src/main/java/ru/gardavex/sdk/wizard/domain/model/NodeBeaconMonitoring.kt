/*
 * Beacon monitoring step with phone, password and an SMS state that starts as COMPOSE. It is
 * complete once the phone matches PHONE_PATTERN.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

data class NodeBeaconMonitoring(
        @SerializedName("phone") val phone: String,
        @SerializedName("pass") val pass: String,
        @SerializedName("sms_state") val state: SmsState = SmsState.COMPOSE
) : Node() {

    /**
     * Computed once at construction as pass followed by 'MON+'. It is not a constructor property,
     * so data-class equality and copy ignore it.
     */
    val cmd: String = pass + "MON+"

    override val completed: Boolean
        get() = phone.isNotEmpty() && PHONE_PATTERN.matcher(phone).matches()
}
