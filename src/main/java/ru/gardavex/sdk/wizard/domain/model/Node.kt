/*
 * Holds the serialization keys, beacon length limits and phone pattern used by wizard nodes. It
 * also declares the sealed Node base, whose completed flag is true unless a subtype overrides it.
 */
package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

private const val KEY_NAME = "name"
private const val KEY_PHONE = "phone"
private const val KEY_COMPLETED = "completed"
private const val KEY_TYPE = "type"
private const val KEY_PIN = "pin"
private const val KEY_CMD = "cmd"
private const val KEY_PASS = "pass"
private const val KEY_IMEI = "imei"
private const val KEY_INPUT_STATE = "input_state"
private const val KEY_SMS_STATE = "sms_state"
private const val KEY_ERROR = "error"

private const val BEACON_PASS_LEN = 4
private const val BEACON_IMEI_LEN = 15

private const val REQUEST_PIN_SMS = "00581"

// A leading plus followed by 8 to 13 digits or spaces
@JvmField
internal val PHONE_PATTERN: Pattern = Pattern.compile("^[+][[ ][0-9]]{8,13}\$")

sealed class Node {

    @field:SerializedName("completed")
    open val completed = true
}
