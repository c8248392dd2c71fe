/*
 * Carries a single agreement flag, serialized by Gson as "agreement".
 */
package ru.gardavex.slnet.api.v4.device

import com.google.gson.annotations.SerializedName

data class Agreement(
    @SerializedName("agreement") val agreement: Boolean
)
