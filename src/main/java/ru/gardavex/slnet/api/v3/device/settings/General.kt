/*
 * Gson model of a device's general settings; every field is nullable with a null default, so
 * absent keys stay null.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class General(
        @SerializedName("tel")
        val tel: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("imei")
        val imei: String? = null,
        @SerializedName("fw_version")
        val fwVersion: String? = null
)
