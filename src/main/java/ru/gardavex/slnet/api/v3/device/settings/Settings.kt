/*
 * Top-level settings payload: Gson maps each of the five nullable sections by its JSON key, and
 * sections absent from the payload come back as null.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("general") val general: General?,
    @SerializedName("remote_start") val remoteStart: RemoteStart?,
    @SerializedName("webasto") val webasto: Webasto?,
    @SerializedName("monitoring") val monitoring: Monitoring?,
    @SerializedName("shock_sens") val shockSens: ShockSens?,
)
