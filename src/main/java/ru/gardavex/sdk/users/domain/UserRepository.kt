/*
 * Data-layer contract for registering devices; sigmod and beacon calls take an explicit type
 * string, while tracker calls do not.
 */
package ru.gardavex.sdk.users.domain

import rx.Observable

interface UserRepository {

    fun addTracker(name: String, tel: String): Observable<Unit>

    fun addSigmod(name: String, tel: String, type: String, pin: String): Observable<Unit>

    fun addBeacon(name: String, tel: String, type: String, imei: String): Observable<Unit>

}
