/*
 * Source that issues a new token or deletes it, both asynchronously.
 */
package ru.gardavex.sdk.firebase.data

import rx.Observable

internal interface Firebase {

    fun getToken(): Observable<String>

    fun deleteToken(): Observable<Unit>

}
