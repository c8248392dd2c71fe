package ru.gardavex.sdk.agreement.domain

import rx.Completable

/**
 * Domain entry point; callers get no result beyond completion or an error.
 */
interface AgreementInteractor {

    /**
     * Updates agreement for given device by remote server
     */
    fun updateAgreement(deviceId: Long, accepted: Boolean): Completable

}
