/*
 * Sends a user's agreement choice for one device to the server and copies the agreement URLs from
 * the reply onto locally stored devices. The reply's owned and shared device lists are joined,
 * mapped to internal records, matched to devices loaded by id from the DAO, and written back in
 * one batch. Work after the reply runs on the injected scheduler, and errors are logged and passed
 * on through the returned Completable.
 */
package ru.gardavex.sdk.agreement.data

import ru.gardavex.log.SLog
import ru.gardavex.sdk.agreement.domain.AgreementGateway
import ru.gardavex.slnet.api.SlnetClient
import ru.gardavex.slnet.api.v4.device.Agreement
import ru.gardavex.slnet.api.v4.device.AgreementResponse
import ru.gardavex.slnet.api.v4.device.LinkedAgreement
import ru.gardavex.slnet.dao.DeviceDAO
import ru.gardavex.slnet.model.device.Device
import rx.Completable
import rx.Scheduler
import ru.gardavex.sdk.agreement.data.LinkedAgreement as InternalLinkedAgreement

private const val TAG = "AgreementGateway"

internal class AgreementGatewayImpl(
    private val slnetClient: SlnetClient,
    private val deviceDAO: DeviceDAO,
    private val scheduler: Scheduler
) : AgreementGateway {

    override fun updateAgreement(deviceId: Long, accepted: Boolean): Completable {
        // Nothing is sent until the Completable is subscribed, and converting at the end means
        // callers see only completion or the error, never the response.
        return slnetClient.agreement().update(
            deviceId,
            Agreement(accepted)
        )
            .observeOn(scheduler)
            .doOnSubscribe {
                SLog.d(TAG, "[updateAgreement] deviceId: %s, accepted: %s", deviceId, accepted)
            }
            .doOnSuccess { response ->
                val agreements = response.getAllDevices().mapNotNull { it.mapToInternal() }
                SLog.d(TAG, "[updateAgreement] agreements[%s]: %s", agreements.size, agreements)
                // Ids with no local device get no map entry, so their agreements are skipped
                // below.
                val deviceMap = deviceDAO.findByIds<Device>(agreements.map { it.deviceId })
                    .map { it.id to it }
                    .toMap()
                // Entries are applied in order, so if one id appears in both owned and shared
                // lists, the later shared entry's URL wins.
                agreements.forEach { agreement ->
                    deviceMap[agreement.deviceId]?.apply {
                        uaUrl = agreement.uaUrl
                        SLog.d(TAG, "[updateAgreement] apply[%s]: '%s'", agreement.deviceId, agreement.uaUrl)
                    }
                }
                // Tell our DB
                val updatedDevices = deviceMap.values.toList()
                // Every matched device is written, not only the one passed as deviceId.
                deviceDAO.update(updatedDevices)
                SLog.d(TAG, "[updateAgreement] updated[%s]", updatedDevices.size)
            }
            .doOnError { SLog.e(TAG, "[updateAgreement] failed: %s", it) }
            .toCompletable()
    }

}

/**
 * Owned devices come first and shared ones after; a null userData or list adds nothing.
 */
private fun AgreementResponse.getAllDevices(): List<LinkedAgreement> =
    (userData?.devices ?: emptyList()) + (userData?.sharedDevices ?: emptyList())

/**
 * Entries without a device id are dropped, and a null uaUrl becomes an empty string.
 */
private fun LinkedAgreement.mapToInternal(): InternalLinkedAgreement? {
    val deviceId = deviceId ?: return null
    return InternalLinkedAgreement(deviceId, uaUrl.orEmpty())
}
