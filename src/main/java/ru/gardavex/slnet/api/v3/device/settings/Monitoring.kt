/*
 * Gson model of monitoring settings with a numeric type and period, both null when absent; Type
 * lists the known type codes.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class Monitoring(
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("period")
        val period: Int? = null
) {

    object Type {
        const val DISABLED = 1
        const val WAYPOINTS = 2
        const val ENABLED = 3
    }

}
