package ru.gardavex.sdk.agreement.domain

import rx.Completable

/**
 * Data-side contract behind AgreementInteractor; the Completable carries success or error only.
 */
interface AgreementGateway {

    /**
     * Updates agreement for given device
     */
    fun updateAgreement(deviceId: Long, accepted: Boolean): Completable

}
