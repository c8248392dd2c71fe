/*
 * Gson model holding the remote start settings read from the remote_start key.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class RemoteSettings(
        @SerializedName("remote_start")
        val remoteStart: RemoteStart?
)
