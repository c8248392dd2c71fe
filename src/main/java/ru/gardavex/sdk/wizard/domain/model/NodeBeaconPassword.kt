/*
 * Holds the beacon phone and a password that starts empty, so a new node is never completed.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

/**
 * For example, "0123" completes the step, while "123" and "12a4" do not.
 */
data class NodeBeaconPassword(
    @SerializedName("phone") val phone: String,
    @SerializedName("pass") val pass: String = "",
) : Node() {
    // The beacon password is exactly four digits
    override val completed: Boolean
        get() = pass.length == 4 && pass.all { it in '0'..'9' }
}
