package ru.gardavex.slnet.api.v4.device

import com.google.gson.annotations.SerializedName

/** Данные об устройстве и ссылкой на его пользовательское соглашение */
data class LinkedAgreement(
    @SerializedName("device_id") val deviceId: Long?,
    @SerializedName("ua_url") val uaUrl: String?
)
