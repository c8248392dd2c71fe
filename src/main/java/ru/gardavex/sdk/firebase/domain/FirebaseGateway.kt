/*
 * Loads, saves and sends the push token as Rx observables that emit the token; deleting it emits
 * Unit.
 */
package ru.gardavex.sdk.firebase.domain

import ru.gardavex.sdk.firebase.domain.model.Token

import rx.Observable

interface FirebaseGateway {
    fun getToken(): Observable<Token>

    fun saveToken(token: Token): Observable<Token>

    fun deleteToken(): Observable<Unit>

    fun sendToken(token: Token): Observable<Token>
}
