/*
 * Registers a beacon, a Sigmod device or a tracker for the current user through the Slnet client,
 * and emits Unit on success. Each call first resolves the user id lazily, then sends the request
 * and logs any failure. For beacons and Sigmods, server response codes are converted into domain
 * exceptions, while codes without a mapping and errors that are not response errors are reported
 * and passed on unchanged. Tracker failures are never converted; they are only logged and
 * reported.
 */
package ru.gardavex.sdk.users.data

import kotlin.text.removePrefix
import ru.gardavex.log.SLog
import ru.gardavex.sdk.users.UserIdProvider
import ru.gardavex.sdk.users.domain.UserRepository
import ru.gardavex.sdk.users.domain.exception.DeviceAlreadyMineException
import ru.gardavex.sdk.users.domain.exception.DeviceOccupiedException
import ru.gardavex.sdk.users.domain.exception.PinNotExistsException
import ru.gardavex.sdk.users.domain.exception.ServerInternalException
import ru.gardavex.sdk.users.domain.exception.WrongPinException
import ru.gardavex.slnet.api.SlnetClient
import ru.gardavex.slnet.api.exception.SLResponseCodeException
import ru.gardavex.slnet.api.user.device.NewDeviceData
import ru.gardavex.slnet.api.user.device.Tracker
import ru.gardavex.slnet.api.user.device.TrackerData
import rx.Observable

class UserRepositoryImpl(
    private val slnetClient: SlnetClient,
    private val userIdProvider: UserIdProvider
) : UserRepository {

    /**
     * A missing user id also passes through mapBeaconError, where it is reported as unexpected.
     */
    override fun addBeacon(name: String, tel: String, type: String, imei: String): Observable<Unit> =
        getUserId().flatMap({ userId ->
            slnetClient.user().addDevice(userId, NewDeviceData(name, tel, type, imei, null))
        })
            .doOnError { SLog.e(TAG, "[addBeacon] failed: %s", it) }
            .onErrorResumeNext { error -> Observable.error(error.mapBeaconError()) }
            .map { }

    override fun addSigmod(name: String, tel: String, type: String, pin: String): Observable<Unit> =
        getUserId().flatMap({ userId ->
            slnetClient.user().addDevice(userId, NewDeviceData(name, tel, type, null, pin.toInt()))
        })
            .doOnError { SLog.e(TAG, "[addSigmod] failed: %s", it) }
            .onErrorResumeNext { error -> Observable.error(error.mapSigmodError()) }
            .map { }

    override fun addTracker(name: String, tel: String): Observable<Unit> =
        getUserId().flatMap({ userId ->
            slnetClient.user().addTracker(userId, TrackerData(Tracker(tel.removePrefix(PLUS), name)))
        })
            .doOnError { SLog.e(TAG, "[addTracker] failed: %s", it) }
            .doOnError { error -> SLog.report(UnexpectedErrorType("[addTracker] failed: $error", error)) }
            .map { }

    /**
     * Example: a response exception with code 404 becomes a WrongPinException that wraps it. Code
     * 403 falls to else, where it is reported, logged and returned as itself.
     */
    private fun Throwable.mapSigmodError(): Throwable {
        var error: Throwable = this
        if (this is SLResponseCodeException) {
            error = when (this.code) {
                CODE_404 -> WrongPinException(this)
                CODE_409 -> DeviceOccupiedException(this)
                CODE_500 -> ServerInternalException(this)
                CODE_1006 -> PinNotExistsException(this)
                CODE_201 -> DeviceAlreadyMineException(this)
                else -> {
                    val message = "[mapSigmodError] unexpected error: $this"
                    SLog.report(UnexpectedErrorType(message, this))
                    SLog.e(TAG, "[mapSigmodError] unexpected error: %s", this)
                    this
                }
            }
        } else {
            val message = "[mapSigmodError] unexpected error: $this"
            SLog.report(UnexpectedErrorType(message, this))
            SLog.e(TAG, "[mapSigmodError] unexpected error: %s", this)
        }
        return error
    }

    /**
     * Only code 500 is converted; every other response code and every other throwable is reported,
     * logged and returned unchanged.
     */
    private fun Throwable.mapBeaconError(): Throwable {
        var error: Throwable = this
        if (this is SLResponseCodeException) {
            if (this.code == CODE_500) {
                error = ServerInternalException(this)
            } else {
                val message = "[mapBeaconError] unexpected error: $this"
                SLog.report(UnexpectedErrorType(message, this))
                SLog.e(TAG, "[mapBeaconError] unexpected error: %s", this)
            }
        } else {
            val message = "[mapBeaconError] unexpected error: $this"
            SLog.report(UnexpectedErrorType(message, this))
            SLog.e(TAG, "[mapBeaconError] unexpected error: %s", this)
        }
        return error
    }

    /**
     * defer reads the provider at subscription time, so each subscription sees the current id; a
     * null id becomes an IllegalArgumentException error signal rather than a thrown exception.
     */
    private fun getUserId(): Observable<Long> = Observable.defer {
        val userId = userIdProvider.getUserId()
        if (userId != null) {
            Observable.just(userId)
        } else {
            Observable.error(IllegalArgumentException("userId must not be null"))
        }
    }

    companion object {
        private const val TAG = "UserRepository"

        private const val CODE_1006 = 1006
        private const val CODE_201 = 201
        private const val CODE_404 = 404
        private const val CODE_409 = 409
        private const val CODE_500 = 500

        private const val PLUS = "+"
    }

}
