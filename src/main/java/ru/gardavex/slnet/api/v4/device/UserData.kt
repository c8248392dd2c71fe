package ru.gardavex.slnet.api.v4.device

import com.google.gson.annotations.SerializedName

/** Полезная нагрузка данных об устройстве */
data class UserData(
        @SerializedName("devices") val devices: List<LinkedAgreement>?,
        @SerializedName("shared_devices") val sharedDevices: List<LinkedAgreement>?
)
