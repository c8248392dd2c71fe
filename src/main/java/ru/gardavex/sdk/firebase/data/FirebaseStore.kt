/*
 * Persistence for the single current Token: read it, overwrite it, or clear it.
 */
package ru.gardavex.sdk.firebase.data

import ru.gardavex.sdk.firebase.domain.model.Token

import rx.Observable

internal interface FirebaseStore {

    fun getToken(): Observable<Token>

    fun saveToken(token: Token): Observable<Token>

    fun deleteToken(): Observable<Unit>

}
