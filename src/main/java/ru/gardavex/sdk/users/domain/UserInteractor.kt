/*
 * Domain entry points for registering three device kinds; each call returns an Observable<Unit>
 * that only signals completion or error.
 */
package ru.gardavex.sdk.users.domain

import rx.Observable

interface UserInteractor {

    fun addTracker(name: String, tel: String): Observable<Unit>

    fun addSigmod(name: String, tel: String, pin: String): Observable<Unit>

    fun addBeacon(name: String, tel: String, imei: String): Observable<Unit>

}
