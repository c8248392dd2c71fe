package ru.gardavex.sdk.agreement.domain

import rx.Completable

/**
 * Passes calls straight to the gateway, adding no scheduling, caching or logging.
 */
internal class AgreementInteractorImpl(
    private val gateway: AgreementGateway,
) : AgreementInteractor {

    /**
     * Updates agreement for given device by remote server
     */
    override fun updateAgreement(deviceId: Long, accepted: Boolean): Completable =
        gateway.updateAgreement(deviceId, accepted)

}
