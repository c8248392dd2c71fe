/*
 * Gson model of the webasto section: a heater flag plus an existence flag.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class Webasto(
    @SerializedName("webasto") val webasto: Boolean?,
    @SerializedName("is_exists") val exists: Boolean?
)
