/*
 * Forwards every UserInteractor call to the injected UserRepository, with no threading or error
 * handling of its own.
 */
package ru.gardavex.sdk.users.domain

import rx.Observable

internal class UserInteractorImpl(private val userRepository: UserRepository) : UserInteractor {

    override fun addTracker(name: String, tel: String): Observable<Unit> = userRepository.addTracker(name, tel)

    /**
     * Sigmod and beacon calls add the literal type string the repository signature requires; the
     * tracker call passes none.
     */
    override fun addSigmod(name: String, tel: String, pin: String): Observable<Unit>
            = userRepository.addSigmod(name, tel, "sigmod", pin)

    override fun addBeacon(name: String, tel: String, imei: String): Observable<Unit>
            = userRepository.addBeacon(name, tel, "beacon", imei)

}
