/*
 * Retrofit API that posts a device's agreement, with the device id in the path and the agreement
 * as the body, and emits a single response.
 */
package ru.gardavex.slnet.api

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import ru.gardavex.slnet.api.v4.device.Agreement
import ru.gardavex.slnet.api.v4.device.AgreementResponse

import rx.Single

interface SlnetAgreementService {

    @POST("v4/device/{id}/agreement")
    fun update(
            @Path("id") deviceId: Long,
            @Body agreement: Agreement
    ): Single<AgreementResponse>
}
