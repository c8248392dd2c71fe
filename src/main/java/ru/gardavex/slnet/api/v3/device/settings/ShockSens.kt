/*
 * Gson model of shock-sensor settings: light and heavy shock and tilt sensitivity, each a nullable
 * Int.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class ShockSens(
    @SerializedName("shock_light") val shockLight: Int? = null,
    @SerializedName("shock_heavy") val shockHeavy: Int? = null,
    @SerializedName("tilt_sens") val tiltSens: Int? = null
)
