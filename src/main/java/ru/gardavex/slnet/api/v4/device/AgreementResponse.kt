/*
 * Response type adding Gson-mapped user data, possibly null, to SLResponse.
 */
package ru.gardavex.slnet.api.v4.device

import com.google.gson.annotations.SerializedName

import ru.gardavex.slnet.api.SLResponse

data class AgreementResponse(
        @SerializedName("user_data") val userData: UserData?
) : SLResponse()
